/*
 * Turns a web-service product JSON object into a Product model, and also builds coupon result
 * messages and order-summary bundles. parseProduct reads the top-level fields and then fills the
 * Product from three helpers. parseImages, or a single fallback image, gives the Coupon list.
 * parseProductOptions, with parseOption and mergeOption, gives the grouped option choices.
 * parseVariants gives one Offer per purchasable combination. Most failures are passed to
 * ErrorReporter together with the shared ctx, and the helpers then return whatever they had built
 * so far. sendCouponMessage and buildOrderSummary do not depend on product parsing; they take
 * their own context for string resources.
 */
package ecommerce.privaza.zepo.parsers;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import ecommerce.privaza.zepo.StringResourceIds;
import ecommerce.privaza.zepo.common.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.baselib.model.Coupon;
import privaza.android.baselib.model.Rating;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.Option;
import privaza.android.baselib.model.Offer;

/**
 * Holds no state besides the context, and every call builds fresh objects, so one instance can
 * serve many products.
 */
public class ProductParser {
	/**
	 * Used for Utility's store URL and for every ErrorReporter call, including the ones raised in
	 * methods that receive a separate context argument.
	 */
	private Context ctx;
	public ProductParser(Context ctx) {
		this.ctx = ctx;
	}
	/**
	 * Returns null whenever an exception escapes to the outer catch, for example a non-array
	 * productImages or a non-boolean show flag. deleteThumbUrls only changes which image size
	 * parseImages prefers. The whole raw JSON is kept as the short description, so callers can
	 * reread fields that are not mapped here.
	 */
	public Product parseProduct(JSONObject result, boolean deleteThumbUrls) {
		try {
			Utility ut = Utility.getInstance(ctx);
			Product product = new Product();
			// optString yields an empty string for a missing description, so both replace calls
			// always get a non-null string.
			String prodDesc = result.optString("description").replace("// <![CDATA[", "");
			prodDesc = prodDesc.replace("]]>", "");
			String createdAt = result.optString("createdAt");
			String productId = result.optString("productId");
			String barcode = result.optString("createdAt");
			String weight = result.optString("name");
			// Falls back to productName when name is missing or empty.
			if(TextUtils.isEmpty(weight)) {
				weight = result.optString("productName");
			}
			String updatedAt = result.optString("updatedAt");
			String manufacturer = result.optString("code");
			String urlRefFromWs = result.optString("productURL");
			JSONArray images = new JSONArray();
			ArrayList<Coupon> imagelist = new ArrayList<Coupon>();
			// Without productImages, a single Coupon holding productImageUrl is still created,
			// even when that URL is empty, so this branch never yields an empty image list.
			if(result.has("productImages")){
				images = result.getJSONArray("productImages");
				imagelist = parseImages(images,deleteThumbUrls);
			}
			else{
				Coupon clp = null;
				String imgUrl = result.optString("productImageUrl");
				clp= new Coupon();
				clp.setTerms(imgUrl);
				imagelist = new ArrayList<Coupon>();
				imagelist.add(clp);
			}

			// Defaults to an empty array so that parseProductOptions and parseVariants take their
			// no-options paths when the key is absent.
			JSONArray variants = new JSONArray();
			if(result.has("productOptions")){
				variants = result.getJSONArray("productOptions");
			}

			if(variants.length() == 0){
			}
			product.setOptions(parseProductOptions(variants,result));
			if(images.length() == 0){
			}
			if(TextUtils.isEmpty(weight)){
			}
			ArrayList<Offer> variantList = parseVariants(result,variants,imagelist);
			// stays true only when no variant has stock left (-1 means unlimited)
			boolean counter = true;
			// Example: counts [0, 5] stop the loop at the second offer and leave counter false,
			// while [0, 0] or an empty variant list leave it true.
			for (int i = 0; i < variantList.size(); i++)
			{
				Offer va = variantList.get(i);
				int quantity = va.getCount();
				if (quantity > 0 || quantity == -1) {
					counter = false;
					break;
				}
			}
			product.setEnabled(counter);
			product.setInStock(false);
			product.setImages(variantList);
			product.setModel(createdAt);
			product.setProductName(prodDesc);
			product.setManufacturer(productId);
			product.setSellerName(manufacturer);
			// Concatenates without a separator; an empty productURL leaves just the store URL.
			product.setTrackingId(ut.getStoreUrl() + urlRefFromWs);
			product.setBarcode(barcode);
			product.setWeight(weight);
			product.setDimensions(updatedAt);
			product.setOffers(imagelist);
			product.setShortDescription(result.toString());
			// Collects up to three display messages in a fixed order: applicable price, shipping
			// charge, quantity. Each needs its show flag to be true and its text to be non-empty.
			ArrayList<String> tags = new ArrayList<String>();
			if (result.has("showVlMsgApplicablePrice")
					&& result.getBoolean("showVlMsgApplicablePrice")) {
				String price_tag = result.optString("vlMsgApplicablePrice");
				if (!TextUtils.isEmpty(price_tag)){
					tags.add(price_tag);
				}
			}
			if (result.has("showVlMsgShippingCharge")
					&& result.getBoolean("showVlMsgShippingCharge")) {
				String price_tag = result.optString("vlMsgShippingCharge");
				if (!TextUtils.isEmpty(price_tag)){
					tags.add(price_tag);
				}
			}
			if (result.has("showVlMsgQuantity")
					&& result.getBoolean("showVlMsgQuantity")) {
				String price_tag = result.optString("vlMsgQuantity");
				if (!TextUtils.isEmpty(price_tag)){
					tags.add(price_tag);
				}
			}
			// setTags is skipped when no message qualified, so the product keeps whatever default
			// it has.
			if(tags.size()>0){
				product.setTags(tags);
			}
			// Builds a JSON string shaped like {"content_type":"html","data":[{"url":...}]} and
			// stores it as the source URL. The inner try means a malformed chart is only reported,
			// and the product is still returned without it.
			if(result.has("sizeChartAvailable") && result.getBoolean("sizeChartAvailable")==true){
				try{
					JSONObject responseSize = new JSONObject();
					responseSize.put("content_type", "html");
					JSONArray sizeArray = new JSONArray();
					JSONArray imgArray = result.getJSONArray("sizeChartImages");
					for(int j=0;j<imgArray.length();j++){
						JSONObject imgObj = new JSONObject();
						JSONObject iObj = imgArray.getJSONObject(j);
						// Each entry must hold a sizechartImageUrl object with an original string;
						// one bad entry abandons the whole chart.
						String imgUrl = iObj.getJSONObject("sizechartImageUrl").getString("original");
						imgObj.put("url", imgUrl);
						sizeArray.put(imgObj);
					}
					responseSize.put("data", sizeArray);
					product.setSourceUrl(responseSize.toString());
				}
				catch (Exception e) {
					new ErrorReporter(ctx, e, AppGlobals.settings
							.getAppId(), "", this.getClass().getSimpleName());
				}
			}
			return product;
		} catch (Exception e) {
			new ErrorReporter(ctx, e,AppGlobals.settings.getAppId(),"",this.getClass().getSimpleName());
			return null;
		}
	}


	/**
	 * Groups options by label. Example: Size/M with sub-options Color/Red and Color/Blue, followed
	 * by Size/L, gives Size [M, L] and Color [Red, Blue]. The parent is merged again for each
	 * sub-option, which adds nothing new because mergeOption skips existing choices. With no
	 * option objects, productOptionName or a single "Title" option is used instead. A failure
	 * partway through returns the options gathered so far.
	 */
	private ArrayList<Option> parseProductOptions(JSONArray options,JSONObject result) {
		ArrayList<Option> optionlist = new ArrayList<Option>();
		try {
			int length = options.length();
			if (length > 0) {
				for (int i = 0; i < length; i++) {
					try {
						JSONObject optionWs = options.getJSONObject(i);
						Option opt = parseOption(optionWs);
						JSONArray subOptions = optionWs.optJSONArray("subProductOptions");
						int sublen = 0;
						// optJSONArray returns null when the key is missing or not an array, so
						// the NullPointerException from length() is what lands in this catch, and
						// sublen stays 0.
						try{
							sublen = subOptions.length();
						}catch(Exception e){
							// no sub options present
						}
						if (sublen > 0) {
							for (int j = 0; j < sublen; j++) {
								JSONObject optionWsinner = subOptions.getJSONObject(j);
								Option subopt = parseOption(optionWsinner);
								optionlist = mergeOption(optionlist, opt);
								optionlist = mergeOption(optionlist, subopt);
							}
						} else {
							optionlist = mergeOption(optionlist, opt);
						}
					} catch (Exception ex) {
						new ErrorReporter(ctx, ex,AppGlobals.settings.getAppId(),"",this.getClass().getSimpleName());
						return optionlist;
					}
				}
			} else {
				String titleNames = result.optString("productOptionName");
				if(!TextUtils.isEmpty(titleNames)){
					// "Size,Color" gives two options with the single choices Size and Color, with
					// no trimming and no label set, unlike the Title fallback below.
					String titleArray[] = titleNames.split(",");
					for (int i = 0; i < titleArray.length; i++) {
						Option opt = new Option();
						ArrayList<String> vallist = new ArrayList<String>();
						vallist.add(titleArray[i]);
						opt.setChoices(vallist);
						optionlist.add(opt);
					}
				}
				else{
					Option copt = new Option();
					copt.setLabel("Title");
					ArrayList<String> vallist = new ArrayList<String>();
					vallist.add("Title");
					copt.setChoices(vallist);
					optionlist.add(copt);
				}
			}
		} catch (Exception e) {
			new ErrorReporter(ctx, e,AppGlobals.settings.getAppId(),"",this.getClass().getSimpleName());
		}
		return optionlist;
	}
	
	/**
	 * Changes and returns the same list. The first choice of opts is added to every existing
	 * option with an equal label, unless that option already has it; if no label matches, opts
	 * itself is appended, so later merges extend it. Example: [Size:[M]] plus Size:[L] gives
	 * [Size:[M,L]], and plus Color:[Red] appends a new entry.
	 */
	private ArrayList<Option> mergeOption(ArrayList<Option> optionlists, Option opts){
		int size = optionlists.size();
		boolean isFound = false;
		if(size>0){
			for(int i=0;i<size;i++){
				Option optItem = optionlists.get(i);
				if(optItem.getLabel().equals(opts.getLabel())){
					isFound = true;
					if(!optItem.getChoices().contains(opts.getChoices().get(0))){
						optItem.getChoices().add(opts.getChoices().get(0));
					}
				}
			}
			if(!isFound){
				optionlists.add(opts);
			}
		}
		else{
			optionlists.add(opts);
		}
		return optionlists;
	}
	/**
	 * Each entry needs a productImageUrl object. With deleteThumbUrls the size order is original,
	 * big, medium, small; without it the order is medium, small, original, big. An entry with none
	 * of these keys still adds a Coupon with no terms set. A bad entry ends parsing and returns
	 * the images before it.
	 */
	private ArrayList<Coupon> parseImages(JSONArray images,boolean deleteThumbUrls) {
		ArrayList<Coupon> imageList = new ArrayList<Coupon>();
		int size = images.length();
		for (int i = 0; i < size; i++) {
			try {
				JSONObject image = images.getJSONObject(i);
				JSONObject obj = image.getJSONObject("productImageUrl");
				Coupon clp = new Coupon();
				if(deleteThumbUrls){
					
					if(obj.has("original")){
						clp.setTerms(obj.getString("original"));
					}
					else if(obj.has("big")){
						clp.setTerms(obj.getString("big"));
					}
					else if(obj.has("medium")){
						clp.setTerms(obj.getString("medium"));
					}
					else if(obj.has("small")){
						clp.setTerms(obj.getString("small"));
					}
				}
				else{
					
					if(obj.has("medium")){
						clp.setTerms(obj.getString("medium"));
					}
					else if(obj.has("small")){
						clp.setTerms(obj.getString("small"));
					}
					else if(obj.has("original")){
						clp.setTerms(obj.getString("original"));
					}
					else if(obj.has("big")){
						clp.setTerms(obj.getString("big"));
					}
					
				}
				imageList.add(clp);
			} catch (Exception ex) {
				new ErrorReporter(ctx, ex,AppGlobals.settings.getAppId(),"",this.getClass().getSimpleName());
				return imageList;
			}
		}
		return imageList;
	}
	
	/**
	 * Each option with sub-options gives one Offer per sub-option, carrying both the parent and
	 * the sub Option. An option without sub-options gives one Offer carrying only itself. With no
	 * options at all, a single Offer is built from top-level fields. A failure inside one option
	 * returns the offers built so far.
	 */
	private ArrayList<Offer> parseVariants(JSONObject resultObject,JSONArray variants,ArrayList<Coupon> imageList) {
		ArrayList<Offer> listObject = new ArrayList<Offer>();
		try {
			int size = variants.length();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					try {
						JSONObject wsobject = variants.getJSONObject(i);
						// This one Option instance is shared by every sub-variant of this parent,
						// so changing it later affects all of their option lists.
						Option optionvariant = new Option();
						String name = wsobject.optString("name");
						String code = wsobject.optString("code");
						String productOptionId = wsobject.optString("productOptionId");
						optionvariant.setLabel(name);
						optionvariant.setName(productOptionId);
						optionvariant.setValue(code);
						JSONArray subproducts = wsobject.optJSONArray("subProductOptions");
						int sublen = 0;
						try{
							sublen = subproducts.length();
						}catch(Exception e){
							// no sub products present
						}
						if (sublen > 0) {
							for (int j = 0; j < sublen; j++) {
								JSONObject subobject = subproducts.getJSONObject(j);
								String subname = subobject.optString("name");
								Option suboptionvariant = new Option();
								suboptionvariant.setLabel(subname);
								String suboptionproductOptionId = subobject.optString("productOptionId");
								String subcode = subobject.optString("code");
								suboptionvariant.setName(suboptionproductOptionId);
								suboptionvariant.setValue(subcode);
								Offer subVariant = new Offer();
								String price = subobject.optString("retailPrice");
								String applicable_price = subobject.optString("applicablePrice");
								String subquantity = subobject.optString("quantity");
								String subsku = subobject.optString("productId");
								ArrayList<Option> optionsuball = new ArrayList<Option>();
								optionsuball.add(optionvariant);
								optionsuball.add(suboptionvariant);
								// A missing price gives an empty string, and parseFloat then
								// throws, which ends parsing at this option. Example: retail 200
								// and applicable 150 set weight 25 and price 200. When retail is
								// not above applicable, weight and price stay unset.
								float prod = Float.parseFloat(price);
								float disc = Float.parseFloat(applicable_price);
								if(prod>disc){
									subVariant.setWeight(((prod - disc) / prod) * 100);
									subVariant.setPrice(prod);
								}
								boolean displayflag = false;
								// Precedence: the mere presence of plobal_shipping_value sets tax
								// and never flags, even for a positive value. Otherwise
								// shippingCharges, then shippingCharge, is used when non-empty,
								// and only a positive charge sets tax and the flag. Example:
								// shippingCharges "40" gives tax 40 and flagged true, while "0"
								// leaves tax unset. The values come from the product object, so
								// every variant gets the same charge.
								if(resultObject.has("plobal_shipping_value")){
									subVariant.setTax(Float.parseFloat(resultObject.optString("plobal_shipping_value")));
									displayflag = false;
								}
								else if(resultObject.has("shippingCharges") && !TextUtils.isEmpty(resultObject.getString("shippingCharges"))){
									float deliveryCharge = Float.parseFloat(resultObject.getString("shippingCharges"));
									if(deliveryCharge>0){
										subVariant.setTax(deliveryCharge);
										displayflag = true;
									}
									else{
										displayflag = false;
									}
								}else if(resultObject.has("shippingCharge") && !TextUtils.isEmpty(resultObject.getString("shippingCharge"))){
									float deliveryCharge = Float.parseFloat(resultObject.getString("shippingCharge"));
									if(deliveryCharge>0){
										subVariant.setTax(deliveryCharge);
										displayflag = true;
									}
									else{
										displayflag = false;
									}
								}
								else{
									displayflag = false;
								}
								subVariant.setFlagged(displayflag);
								subVariant.setDiscountRate(disc);
								subVariant.setLabel(suboptionproductOptionId);
								
								// Only -1 hides a variant; 0 and any other integer stay visible. A
								// value such as "2.0" or an empty string throws and ends parsing.
								int quantityViewer = Integer.parseInt(subquantity);
								subVariant.setCount(quantityViewer);
								if(quantityViewer!=-1){
									subVariant.setVisible(true);
								}
								else{
									subVariant.setVisible(false);
								}
								// The sub-option's productId goes to summary, its code to headline
								// and its productOptionId to label; the no-sub-option branch below
								// sets no summary.
								subVariant.setSummary(subsku);
								subVariant.setOptions(optionsuball);
								subVariant.setHeadline(subcode);
								listObject.add(subVariant);
							}
						} else {
							Offer optionVariant = new Offer();
							String price = wsobject.optString("retailPrice");
							String applicable_price = wsobject.optString("applicablePrice");
							String subquantity = wsobject.optString("quantity");
							ArrayList<Option> optionsuball = new ArrayList<Option>();
							optionsuball.add(optionvariant);
							float prod = Float.parseFloat(price);
							float disc = Float.parseFloat(applicable_price);
							optionVariant.setDiscountRate(disc);
							if(prod>disc){
								optionVariant.setWeight(((prod - disc) / prod) * 100);
								optionVariant.setPrice(prod);
							}
							if(resultObject.has("plobal_shipping_value")){
								optionVariant.setTax(Float.parseFloat(resultObject.optString("plobal_shipping_value")));
								optionVariant.setFlagged(false);
							}
							else if(resultObject.has("shippingCharges") && !TextUtils.isEmpty(resultObject.getString("shippingCharges"))){
								float deliveryCharge = Float.parseFloat(resultObject.getString("shippingCharges"));
								if(deliveryCharge>0){
									optionVariant.setTax(deliveryCharge);
									optionVariant.setFlagged(true);
								}
								else{
									optionVariant.setFlagged(false);
								}
							}else if(resultObject.has("shippingCharge") && !TextUtils.isEmpty(resultObject.getString("shippingCharge"))){
								float deliveryCharge = Float.parseFloat(resultObject.getString("shippingCharge"));
								if(deliveryCharge>0){
									optionVariant.setTax(deliveryCharge);
									optionVariant.setFlagged(true);
								}
								else{
									optionVariant.setFlagged(false);
								}
							}
							else{
								optionVariant.setFlagged(false);
							}
							optionVariant.setLabel(productOptionId);
							optionVariant.setHeadline(code);
							int quantityViewer = Integer.parseInt(subquantity);
							optionVariant.setCount(quantityViewer);
							if(quantityViewer!=-1){
								optionVariant.setVisible(true);
							}
							else{
								optionVariant.setVisible(false);
							}
							optionVariant.setOptions(optionsuball);
							listObject.add(optionVariant);
						}
					} catch (Exception ex) {
						new ErrorReporter(ctx, ex,AppGlobals.settings.getAppId(),"",this.getClass().getSimpleName());
						return listObject;
					}
				}
			}
			else{
				// Uses the product code as headline when the code key exists, otherwise the
				// productId.
				Offer productVariant = new Offer();
				String productId = resultObject.optString("productId");
				String productOptionId = resultObject.optString("productOptionId");
				String productCode = productId;
				if(resultObject.has("code")){
					productCode = resultObject.getString("code");
				}
				productVariant.setHeadline(productCode);
				ArrayList<Option> optionlist = new ArrayList<Option>();
					// Each comma-separated part becomes an Option whose label and single choice
					// are that part and whose value is the product code. Without names, one
					// "Title" option is built with an empty choice list.
					String titleNames = resultObject.optString("productOptionName");
					if(!TextUtils.isEmpty(titleNames)){
						String titleArray[] = titleNames.split(",");
						for (int i = 0; i < titleArray.length; i++) {
							Option opt = new Option();
							opt.setLabel(titleArray[i]);
							ArrayList<String> vallist = new ArrayList<String>();
							vallist.add(titleArray[i]);
							opt.setChoices(vallist);
							opt.setValue(productCode);
							optionlist.add(opt);
							// products with named options are labelled by their option id
							productId = productOptionId;
						}
					}
					else{
						Option opt = new Option();
						opt.setLabel("Title");
						opt.setValue(productId);
						opt.setChoices(new ArrayList<String>());
						optionlist.add(opt);
					}
				String price = resultObject.optString("retailPrice");
				String applicable_price = resultObject.optString("applicablePrice");
				float prod = Float.parseFloat(price);
				float disc = Float.parseFloat(applicable_price);
				productVariant.setDiscountRate(disc);
				productVariant.setPrice(prod);
				// Unlike the per-option branches, price and weight are always set here. Example:
				// retail 100 and applicable 80 give weight 20.
				productVariant.setWeight(((prod - disc) / prod) * 100);
				productVariant.setOptions(optionlist);
				productVariant.setLabel(productId);
				if(resultObject.has("plobal_shipping_value")){
					productVariant.setTax(Float.parseFloat(resultObject.optString("plobal_shipping_value")));
					productVariant.setFlagged(false);
				}
				else if(resultObject.has("shippingCharges") && !TextUtils.isEmpty(resultObject.getString("shippingCharges"))){
					float deliveryCharge = Float.parseFloat(resultObject.getString("shippingCharges"));
					if(deliveryCharge>0){
						productVariant.setTax(deliveryCharge);
						productVariant.setFlagged(true);
					}
					else{
						productVariant.setFlagged(false);
					}
				}else if(resultObject.has("shippingCharge") && !TextUtils.isEmpty(resultObject.getString("shippingCharge"))){
					float deliveryCharge = Float.parseFloat(resultObject.getString("shippingCharge"));
					if(deliveryCharge>0){
						productVariant.setTax(deliveryCharge);
						productVariant.setFlagged(true);
					}
					else{
						productVariant.setFlagged(false);	
					}
				}
				else{
					productVariant.setFlagged(false);
				}
				// A missing quantity makes parseInt throw before the add below, so the outer catch
				// returns an empty list.
				int quantityViewer = Integer.parseInt(resultObject.optString("quantity"));
				productVariant.setCount(quantityViewer);
				if(quantityViewer!=-1){
					productVariant.setVisible(true);
				}
				else{
					productVariant.setVisible(false);
				}
				listObject.add(productVariant);
			}
		} catch (Exception e) {
			new ErrorReporter(ctx, e,AppGlobals.settings.getAppId(),"",this.getClass().getSimpleName());
		}
		return listObject;
	}

	/**
	 * Sends a Message with what 35 to the messenger. The bundle key for the status is the text of
	 * a string resource, not a fixed literal. The status is success, partial_success when
	 * couponNotApplicableOnProducts exists, or status_coupon_fail. Messenger.send can throw
	 * RemoteException; that, and any other error, is only reported through ctx.
	 */
	public void sendCouponMessage(JSONObject order, Context context, Messenger messenger, boolean remove_coupon) {
		try{
			Message message = Message.obtain(null, 35);
			Bundle bundle = new Bundle();
			String TAG = context.getResources().getString(StringResourceIds.tag_details);
			bundle.putString("TAG", TAG);
			String msg_status = "";
			boolean status = order.optBoolean("couponDiscountStatus");
			if(status){
				bundle.putBoolean("REQUEST_STATUS", true);
				String couponcode = order.optString("couponCode");
				bundle.putString("couponCode", couponcode);
				bundle.putBoolean("remove_coupon_code", remove_coupon);
				String couponDiscountAmount = "";
				// When the amount is absent it stays empty, so the success text ends with the
				// applied string and a trailing space.
				if(order.has("couponDiscountAmount")) {
					couponDiscountAmount = order.getString("couponDiscountAmount");
				}
				
				if(order.has("couponNotApplicableOnProducts")){
					msg_status="partial_success";
					String coupon_partial = order.has("couponNotApplicableOnProducts")?order.getString("couponNotApplicableOnProducts"):"";
					bundle.putString(context.getResources().getString(StringResourceIds.status), msg_status);
					bundle.putString("failure_status", coupon_partial);
					msg_status = context.getResources().getString(StringResourceIds.zepo_disount_coupon_applied)+" "+couponDiscountAmount;
					bundle.putString("success_status", msg_status);
					
				}
				else{
					msg_status="success";
					bundle.putString(context.getResources().getString(StringResourceIds.status), msg_status);
					msg_status = context.getResources().getString(StringResourceIds.zepo_disount_coupon_applied)+" "+couponDiscountAmount ;
					bundle.putString("success_status", msg_status);
				}
			}
			else{
				msg_status ="status_coupon_fail";
				bundle.putString(context.getResources().getString(StringResourceIds.status), msg_status);
				String cart_message = "";
				// Example: '["Out of stock"]' gives the message "Out of stock". A missing key
				// gives an empty string, which the JSONArray constructor rejects, so the message
				// falls back to empty.
				cart_message = order.has("partialUpdateErrorMessages")?order.getString("partialUpdateErrorMessages"):"";
				try{
					JSONArray responseArray = new JSONArray(cart_message);
					cart_message = responseArray.get(0).toString();
					bundle.putString(context.getResources().getString(StringResourceIds.message), cart_message);
				}catch(Exception e){
					bundle.putString(context.getResources().getString(StringResourceIds.message), "");
				}
				bundle.putBoolean("REQUEST_STATUS", false);
			}
			message.setData(bundle);
			messenger.send(message);
		}catch (Exception e) {
			new ErrorReporter(ctx,e,AppGlobals.settings.getAppId(),"",this.getClass().getSimpleName());
		}
	}
	/**
	 * Label comes from optionType, the single choice from name and the sku from productId. Missing
	 * keys give empty strings, so mergeOption groups such options under an empty label.
	 */
	private Option parseOption(JSONObject optionWs) {
		String optionContent = optionWs.optString("optionType");
		String optionValues = optionWs.optString("name");
		String sku = optionWs.optString("productId");
		Option optobj = new Option();
		optobj.setSku(sku);
		optobj.setLabel(optionContent);
		ArrayList<String> valuelist = new ArrayList<String>();
		valuelist.add(optionValues);
		optobj.setChoices(valuelist);
		return optobj;
	}
	/**
	 * Returns a bundle with a list of Rating rows (subtotal, shipping, and a coupon discount when
	 * the coupon applied) plus a shipping_type string. Any exception, such as a missing subTotal,
	 * returns null without reporting.
	 */
	public Bundle buildOrderSummary(Context contexts,
			JSONObject finalOrderJson) {
		try{
			//create price details list and pass to bundle
			Bundle bundle = new Bundle();
			boolean policyBasedFreeShippingStatus = finalOrderJson.optBoolean("policyBasedFreeShippingStatus");
			boolean showShippingChargePerProduct = finalOrderJson.optBoolean("showShippingChargePerProduct");
			float subTotal = Float.parseFloat(finalOrderJson.getString("subTotal"));
			float shipping_charges = 0;
			String shipping_type = "shipping_charge_per_order";
			// Cases: free shipping without per-product charging gives free_shipping and 0, neither
			// flag gives shipping_charge_per_order with the policy charge, and per-product
			// charging gives shipping_charge_per_product with the charge, or 0 when free. Example:
			// not free, per-product, charge "30" gives per_product and 30.
			if(policyBasedFreeShippingStatus){
				shipping_type = "free_shipping";
			}else{
				shipping_charges = Float.parseFloat(finalOrderJson.optString("policyBasedShippingCharge"));
			}
			if(showShippingChargePerProduct){
				shipping_type = "shipping_charge_per_product";
				// This parse runs even when shipping is free and the charge is then zeroed, so a
				// missing policyBasedShippingCharge still makes the method return null.
				shipping_charges = Float.parseFloat(finalOrderJson.optString("policyBasedShippingCharge"));
				if(policyBasedFreeShippingStatus){
					shipping_type = "shipping_charge_per_product";
					shipping_charges = 0;
				}
			}
			ArrayList<Rating> ratingList = new ArrayList<Rating>();
			Rating subTotalRating = new Rating();
			subTotalRating.setComment(contexts.getString(StringResourceIds.sub_total));
			// The subtotal and shipping rows are marked verified, and the coupon row is the only
			// one marked false.
			subTotalRating.setVerified(true);
			subTotalRating.setScore(subTotal);
			ratingList.add(subTotalRating);
			Rating shippingRating = new Rating();
			shippingRating.setComment(contexts.getString(StringResourceIds.shipping_charges));
			shippingRating.setVerified(true);
			shippingRating.setScore(shipping_charges);
			ratingList.add(shippingRating);
			// The amount is read whenever present, but a row is added only when
			// couponDiscountStatus is true. getDouble throws on a non-numeric value, which makes
			// the whole method return null.
			double couponDiscountAmount = 0;
			if(finalOrderJson.has("couponDiscountAmount")){
				couponDiscountAmount = finalOrderJson.getDouble("couponDiscountAmount");
			}

			if (finalOrderJson.optBoolean("couponDiscountStatus")) {
				Rating couponDiscountRating = new Rating();
				couponDiscountRating.setComment(contexts.getString(StringResourceIds.coupon_discount));
				couponDiscountRating.setVerified(false);
				couponDiscountRating.setScore((float)couponDiscountAmount);
				ratingList.add(couponDiscountRating);
			}
			bundle.putSerializable("order_details_list", ratingList);
			bundle.putString("shipping_type", shipping_type);
			return bundle;
		}
		catch(Exception e){
			return null;
		}
	}
}
