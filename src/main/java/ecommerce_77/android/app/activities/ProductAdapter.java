/*
 * Binds ProductActivity's product list to a RecyclerView as grid cells or list rows, depending on
 * activity.isGridView, plus one trailing footer item. getItemCount and getItemViewType reserve the
 * position after the last product for the footer, which is the only item when there are no
 * products. Each bind fills the title, out-of-stock badge, image, wishlist heart and prices. It
 * also wires the shared wishlist and share listeners, which find the product again through the
 * position in the icon's tag. Picasso loads the images, with a retry chain in the image callbacks.
 */
package ecommerce_77.android.app.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ecommerce_77.android.app.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import privaza.android.baselib.model.Coupon;
import privaza.android.baselib.model.Offer;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.tasks.ErrorReporter;

public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Used for Picasso, bitmap decoding and starting detail activities; the click listeners and
	 * image callbacks read it directly.
	 */
	final Context context;
	/**
	 * Created once per adapter; the image callbacks reuse it for their retry load.
	 */
	com.squareup.picasso.Picasso imageLoader;
	/**
	 * Decoded once in the constructor: likeBitmap for products the cart manager does not hold,
	 * likeHoverBitmap for those it does.
	 */
	private Bitmap likeBitmap;
	private Bitmap likeHoverBitmap;
	/**
	 * One instance of each listener serves every item; they tell items apart only by the position
	 * in the clicked view's tag.
	 */
	private WishlistClickListener wishlistClickListener;
	private ShareClickListener shareClickListener;
	/**
	 * Source of products, isGridView, cartManager and appSettings; the adapter keeps no copy of
	 * the list, so it reads the current list on every count and bind.
	 */
	final ProductActivity activity;
	private final View footerView;
	private final int itemViewType;

	public ProductAdapter(ProductActivity activity, View footerView, Context context) {
		this.activity = activity;
		this.itemViewType = 1;
		this.likeBitmap = null;
		this.likeHoverBitmap = null;
		this.wishlistClickListener = null;
		this.shareClickListener = null;
		this.context = context;
		this.footerView = footerView;
		this.imageLoader = com.squareup.picasso.Picasso.with(this.context);
		this.likeBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.like_icon);
		this.likeHoverBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.like_icon_hover);
		this.wishlistClickListener = new WishlistClickListener(this);
		this.shareClickListener = new ShareClickListener(this);
	}

	/**
	 * True for the footer slot: the position equal to the product count, or position 0 when the
	 * list is null or empty. With 5 products, positions 0 to 4 give false and 5 gives true.
	 */
	public boolean isLastPosition(int position) {
		boolean isLast = true;

		if (activity.products != null && activity.products.size() > 0) {
			if (position != activity.products.size()) {
				isLast = false;
			}
		}else{
			if (position != 0) {
				isLast = false;
			}
		}

		return isLast;
	}

	@Override
	public int getItemViewType(int position) {
		int viewType;
		// 2 marks the footer and 1 a product; onCreateViewHolder and onBindViewHolder switch on
		// these two values.
		viewType = isLastPosition(position) ? 2 : 1;
		return viewType;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		RecyclerView.ViewHolder holder = null;

		switch (viewType) {
			case 1:
				// Grid or list is chosen from isGridView when the holder is created;
				// onBindViewHolder checks the holder's class again, so a holder of the other kind
				// is skipped rather than bound.
				if (activity.isGridView) {
					View view = LayoutInflater.from(parent.getContext()).
							inflate(R.layout.product_grid_item, null);
					holder = new GridProductViewHolder(this, view);
				} else {
					View view = LayoutInflater.from(parent.getContext()).
							inflate(R.layout.product_list_item, null);
					holder = new ListProductViewHolder(this, view);
				}

				break;
			case 2:
				// Every footer holder wraps the same footerView instance given to the constructor.
				holder = new LoadMoreViewHolder(this, this.footerView);
				break;
		}

		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		// Footer holders (type 2) match no case and are left as they are.
		switch (holder.getItemViewType()) {

			case 1:
				if (this.activity.isGridView) {
					if (holder instanceof GridProductViewHolder) {
						GridProductViewHolder gridHolder = (GridProductViewHolder) holder;
						// The position is inside the list here, because type 1 only goes to
						// positions below the product count.
						Product product = this.activity.products.get(position);
						Log.d("Product list size..", String.valueOf(this.activity.products.size()));

						if (product.isOutOfStock()) {
							//Out of stock
							gridHolder.outOfStockLayout.setVisibility(View.VISIBLE);
						} else {
							// Both branches set the badge, so a recycled cell never keeps the
							// previous product's state; the grid uses INVISIBLE, which keeps the
							// badge's space.
							gridHolder.outOfStockLayout.setVisibility(View.INVISIBLE);
						}

						if (!TextUtils.isEmpty(product.getTitle())) {
							// Html.fromHtml renders markup in the title; a null or empty title
							// clears the text, so no stale title stays on a recycled cell.
							gridHolder.titleText.setText(Html.fromHtml(product.getTitle()));
						} else {
							gridHolder.titleText.setText("");
						}

						gridHolder.wishIcon.bringToFront();
						// getOffers supplies the image entries, while getImages further down
						// supplies the price entries; only the first entry of each is used.
						ArrayList<Coupon> images = product.getOffers();
						// The placeholder is set before any load, so a recycled cell does not show
						// the previous product's picture while loading or when there is no image.
						gridHolder.productImage.setImageResource(R.drawable.icon_product_no_image);
						if (images != null && images.size() > 0) {
							Coupon currentImage = images.get(0);
							if (!TextUtils.isEmpty(currentImage.getImageUrl())) {

								// Both sides use home_page_item_height, so the image is resized to
								// a square box and scaled by centerInside to fit within it.
								int width = (int) this.activity.getResources().getDimension(R.dimen.home_page_item_height);
								int height = (int) this.activity.getResources().getDimension(R.dimen.home_page_item_height);
								this.imageLoader.load(currentImage.getImageUrl())
										.resize(width, height)
										.transform(new ru.truba.touchgallery.ImageTransformation(this.context, width, height))
										.centerInside()
										.into(gridHolder.productImage,
												new GridImageCallback(this,
														gridHolder,
														currentImage,
														width,
														height));
							} else {
								// With no URL no callback will run, so the spinner is hidden here.
								gridHolder.progressBar.setVisibility(View.GONE);
							}
						} else {
							gridHolder.progressBar.setVisibility(View.GONE);
						}

						// indexOfModule gives -1 when the cart manager does not hold the product;
						// any other index shows the highlighted heart.
						int index = activity.cartManager.indexOfModule(product);
						Bitmap likeBitmapToRender;
						likeBitmapToRender = index != -1 ? likeHoverBitmap : likeBitmap;
						gridHolder.wishIcon.setImageBitmap(likeBitmapToRender);

						// The shared wishlist and share listeners find this product again through
						// the position in these tags.
						gridHolder.wishIcon.setTag(position);
						gridHolder.wishIcon.setOnClickListener(wishlistClickListener);
						gridHolder.shareIcon.setTag(position);
						gridHolder.shareIcon.setOnClickListener(shareClickListener);
						// ORing in the strike-through flag changes nothing on a repeat bind, so
						// recycled cells stay correct.
						gridHolder.priceMrp.setPaintFlags(gridHolder.priceMrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

						// An exception while reading or formatting prices is reported through
						// ErrorReporter and does not stop the rest of the bind.
						try {
							if (product.getImages() != null
									&& product.getImages().size() > 0) {
								Offer offer = product.getImages().get(0);

								float discountedPrice = offer.getDiscountedPrice();
								// formatCurrency gets the float as a string, e.g. 499.0f is passed
								// as "499.0".
								gridHolder.priceDiscounted.setText(activity.appSettings.formatCurrency(String.valueOf(discountedPrice)));
								float discountPercFloat = offer.getDiscountPercent();
								// A discount above zero shows the percent and, when the MRP is
								// also above zero, the struck-through MRP; otherwise both are
								// hidden.
								if (discountPercFloat > 0) {
									// #.## rounds to at most two decimals and drops trailing
									// zeros: 33.333f gives "33.33% off", 12.5f gives "12.5% off"
									// and 20f gives "20% off", with %% printing the percent sign.
									DecimalFormat decimalFormat = new DecimalFormat("#.##");
									String discountperc = decimalFormat.format(discountPercFloat);
									gridHolder.discountPercent.setVisibility(View.VISIBLE);
									gridHolder.discountPercent.setText(String.format("%s%% off", discountperc));

									float priceMrpFloat = offer.getMrpPrice();
									if (priceMrpFloat > 0) {
										gridHolder.priceMrp.setVisibility(View.VISIBLE);
										gridHolder.priceMrp.setText(activity.appSettings.formatCurrency(String.valueOf(priceMrpFloat)));
									} else {
										gridHolder.priceMrp.setVisibility(View.GONE);
									}
								} else {
									gridHolder.priceMrp.setVisibility(View.GONE);
									gridHolder.discountPercent.setVisibility(View.INVISIBLE);
								}
							} else {
								// With no price entry the price text is cleared and both discount
								// views are hidden.
								gridHolder.priceDiscounted.setText("");
								gridHolder.priceMrp.setVisibility(View.GONE);
								gridHolder.discountPercent.setVisibility(View.INVISIBLE);
							}
						} catch (Exception e) {
							new ErrorReporter(activity, e,
									activity.getResources().getString(R.string.app_id),
									activity.getResources().getString(R.string.api_key),
									this.getClass().getSimpleName()).execute();
						}
						// A new listener per bind captures this product directly, unlike the icon
						// listeners, which look the product up by tag.
						gridHolder.itemView.setOnClickListener(new GridProductClickListener(this, product));
						gridHolder.position = position;
						// Code that has only the cell view can get its holder, and from it the
						// bound index.
						gridHolder.itemView.setTag(gridHolder);
					}
				} else {
					// List rows follow the grid steps, but use the list item dimensions,
					// removeIcon as the heart and GONE instead of INVISIBLE for hidden views.
					if (holder instanceof ListProductViewHolder) {
						ListProductViewHolder listProductViewHolder = (ListProductViewHolder) holder;
						Product product = this.activity.products.get(position);
						if (product.isOutOfStock()) {
							//Out of stock
							listProductViewHolder.outOfStockLayout.setVisibility(View.VISIBLE);
						} else {
							listProductViewHolder.outOfStockLayout.setVisibility(View.GONE);
						}
						if (!TextUtils.isEmpty(product.getTitle())) {
							listProductViewHolder.titleText.setText(Html.fromHtml(product.getTitle()));
						} else {
							listProductViewHolder.titleText.setText("");
						}

						listProductViewHolder.removeIcon.bringToFront();
						ArrayList<Coupon> images = product.getOffers();
						listProductViewHolder.productImage.setImageResource(R.drawable.icon_product_no_image);
						if (images != null && images.size() > 0) {
							Coupon currentImage = images.get(0);
							if (!TextUtils.isEmpty(currentImage.getImageUrl())) {

								// Width and height come from separate dimensions, so the list
								// image box need not be square.
								int width = (int) this.activity.getResources().getDimension(R.dimen.product_listitem_width);
								int height = (int) this.activity.getResources().getDimension(R.dimen.product_listitem_height);

								this.imageLoader.load(currentImage.getImageUrl())
										.resize(width, height)
										.transform(new ru.truba.touchgallery.ImageTransformation(this.context, width, height))
										.centerInside()
										.into(listProductViewHolder.productImage,
												new ListImageCallback(this,
														listProductViewHolder,
														currentImage,
														width,
														height));
							} else {
								listProductViewHolder.progressBar.setVisibility(View.GONE);
							}
						} else {
							listProductViewHolder.progressBar.setVisibility(View.GONE);
						}

						int index = activity.cartManager.indexOfModule(product);
						Bitmap likeBitmapToRender;
						likeBitmapToRender = index != -1 ? likeHoverBitmap : likeBitmap;
						listProductViewHolder.removeIcon.setImageBitmap(likeBitmapToRender);
						listProductViewHolder.removeIcon.setTag(position);
						listProductViewHolder.removeIcon.setOnClickListener(wishlistClickListener);
						// Made visible on every bind, so a recycled row always shows the share
						// icon.
						listProductViewHolder.shareIcon.setVisibility(View.VISIBLE);
						listProductViewHolder.shareIcon.setTag(position);
						listProductViewHolder.shareIcon.setOnClickListener(shareClickListener);

						listProductViewHolder.priceMrp.setPaintFlags(listProductViewHolder.priceMrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
						try {
							if (product.getImages() != null
									&& product.getImages().size() > 0) {
								Offer offer = product.getImages().get(0);
								float discountedPrice = offer.getDiscountedPrice();
								listProductViewHolder.priceDiscounted.setText(activity.appSettings.formatCurrency(String.valueOf(discountedPrice)));
								float discountPerFloat = offer.getDiscountPercent();
								if (discountPerFloat > 0) {
									DecimalFormat decimalFormat = new DecimalFormat("#.##");
									String discount = decimalFormat.format(discountPerFloat);
									listProductViewHolder.discountPercent.setVisibility(View.VISIBLE);
									listProductViewHolder.discountPercent.setText(String.format("%s%% off", discount));

									float mrpPrice = offer.getMrpPrice();
									if (mrpPrice > 0) {
										listProductViewHolder.priceMrp.setVisibility(View.VISIBLE);
										listProductViewHolder.priceMrp.setText(activity.appSettings.formatCurrency(String.valueOf(mrpPrice)));
									} else {
										listProductViewHolder.priceMrp.setVisibility(View.GONE);
									}
								} else {
									listProductViewHolder.priceMrp.setVisibility(View.GONE);
									listProductViewHolder.discountPercent.setVisibility(View.GONE);
								}
							} else {
								listProductViewHolder.priceDiscounted.setText("");
								listProductViewHolder.priceMrp.setVisibility(View.GONE);
								listProductViewHolder.discountPercent.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							new ErrorReporter(activity, e,
									activity.getResources().getString(R.string.app_id),
									activity.getResources().getString(R.string.api_key),
									this.getClass().getSimpleName()).
									execute();
						}
						listProductViewHolder.itemView.setOnClickListener(new ListProductClickListener(this, product));
						listProductViewHolder.position = position;
						listProductViewHolder.itemView.setTag(listProductViewHolder);
					}
				}
				break;
		}
	}

	@Override
	public int getItemCount() {
		// One more than the product count, to make room for the footer; a null or empty list still
		// yields 1, the footer alone. E.g. 5 products give 6 items.
		if (activity.products != null && activity.products.size() > 0) {
			return activity.products.size() + 1;
		}
		return 1;
	}
}
