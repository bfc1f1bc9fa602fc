/*
 * Keeps a JSON string in a private field that nothing in this class reads back.
 */
package ecommerce.privaza.shopify.api;

public class JsonHolder {
	private String json = null;
	public JsonHolder(String json) {
		this.json = json;
	}

}
