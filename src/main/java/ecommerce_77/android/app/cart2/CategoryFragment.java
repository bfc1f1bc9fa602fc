/*
 * Shows categories in an expandable list with an optional banner image above it, driven by replies
 * from a background service. Requests go out as numbered what-codes through
 * BaseActivity.sendMessageToService, with a reply Messenger backed by MessageHandler2. The handle*
 * methods read REQUEST_STATUS from each reply's data. The category list itself is read again from
 * AppState.getBanners rather than taken from the reply. hasMorePages and initialLoadDone decide
 * whether an empty or failed result asks for another page (39 or 40) or shows the error view. A
 * receiver for "category_broadcast" lives from onCreateView to onDestroyView.
 */
package ecommerce_77.android.app.cart2;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import ecommerce_77.android.app.MainMenuTypeThree;
import ecommerce_77.android.app.R;
import ecommerce_77.android.app.activities.BaseActivity;
import ecommerce_77.android.app.adapters.FeatureListAdapter;
import ecommerce_77.android.app.cart.AppDispatcher;

import java.util.ArrayList;

import privaza.android.baselib.BaseFragment;
import privaza.android.baselib.model.Category;
import privaza.android.baselib.model.Coupon;
import privaza.android.baselib.model.DetailItem;
import privaza.android.baselib.tasks.AppState;
import privaza.android.baselib.tasks.ErrorReporter;

public class CategoryFragment extends BaseFragment {

	private Button retryButton;
	private TextView errorDescription;
	private View errorView;
	ProgressBar loadMoreProgress;
	private View footerView;
	FeatureListAdapter adapter = null;
	ExpandableListView listView = null;

	boolean loadingMore;
	/**
	 * While this is true, a failed or empty result asks for another page instead of showing the
	 * error view.
	 */
	boolean hasMorePages;

	ArrayList<Category> categories;
	private Messenger messenger;
	private AppState appState;
	DetailItem banner;
	private RelativeLayout headerDivider;
	ImageView headerImage;
	private CollectionChangeReceiver collectionReceiver;
	/**
	 * This becomes true after the first categories reply. refreshCategories sends request 39 only
	 * after that.
	 */
	private boolean initialLoadDone = false;

	AppDispatcher dispatcher;

	private ProgressBar progressBar;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// This pairs with the registration in onCreateView, since each view creation registers a
		// new receiver.
		activity.unregisterReceiver(collectionReceiver);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		collectionReceiver = new CollectionChangeReceiver(this);
		activity.registerReceiver(collectionReceiver, new IntentFilter("category_broadcast"));
		messenger = new Messenger(new MessageHandler2(this));
		getArguments();
		View mLinearLayout = inflater.inflate(R.layout.categories_page, null);
		listView = (ExpandableListView) mLinearLayout.findViewById(R.id.explist_itemCategories);
		progressBar = (ProgressBar) mLinearLayout.findViewById(R.id.category_progressBar);
		View header = inflater.inflate(R.layout.categories_page_list_header, null);
		headerDivider = (RelativeLayout) header.findViewById(R.id.categoriesPage_header_divider_RelativeLayout);
		listView.addHeaderView(header);

		appState = AppState.getInstance(activity);

		headerImage = (ImageView) listView.findViewById(R.id.categoriesPage_header_image);
		dispatcher = AppDispatcher.getInstance(activity);
		errorView = mLinearLayout.findViewById(R.id.error_CategoriesPage);
		retryButton = (Button) mLinearLayout.findViewById(R.id.error_screen_retry_btn);
		errorDescription = (TextView) mLinearLayout.findViewById(R.id.error_screen_description);
		footerView = inflater.inflate(R.layout.load_more_footer, null);
		listView.addFooterView(footerView);
		loadMoreProgress = (ProgressBar) footerView.findViewById(R.id.load_more_progressBar);
		retryButton.setOnClickListener(new GalleryClickListener(this));
		Bundle args = new Bundle();
		args.putString("TAG", getResources().getString(R.string.category));
		// Request 34, tagged with the category string, is sent on every view creation.
		sendRequest(34, args);
		// The adapter is reset because this is a new list view. updateAdapter then builds a fresh
		// adapter instead of notifying one bound to the old view.
		adapter = null;
		// Categories already cached in AppState show at once. Otherwise they are fetched from the
		// network.
		categories = appState.getBanners();
		if (categories != null && categories.size() != 0)
			refreshCategories();
		else
			loadData();
		return mLinearLayout;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Does nothing once the fragment is detached, because the cast needs a hosting BaseActivity.
	 * Replies come back through messenger.
	 */
	public void sendRequest(int what, Bundle bundle) {
		if (getActivity() == null)
			return;

		((BaseActivity)getActivity()).sendMessageToService(what, bundle, messenger);
	}

	/**
	 * Only a successful reply updates hasMorePages. A failed one keeps the previous value.
	 */
	void handlePaginationStatus(Message msg) {
		try {
			if (isAdded()) {


				Bundle bundle = msg.getData();
				if (bundle.getBoolean("REQUEST_STATUS")) {
					hasMorePages = bundle.getBoolean(getString(R.string.is_pagination));
				}
			}
		} catch (Exception e) {
			new ErrorReporter(getActivity(), e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
		}
	}

	/**
	 * Example: a failed status with hasMorePages true and a connection sends request 39. With
	 * hasMorePages false, it shows the error state instead.
	 */
	void handleCategoriesResponse(Message msg) {
		try {
			if (isAdded()) {
				initialLoadDone = true;
				progressBar.setVisibility(View.GONE);
				Bundle bundle = msg.getData();

				boolean status = bundle.getBoolean("REQUEST_STATUS");
				// The banner may already have arrived through handleBannerResponse, so the header
				// is updated here as well.
				if(banner!=null && banner.getCoupon()!=null)
					showBanner();
				else
					hideBanner();

				if (status)
					refreshCategories();
				else {

					if(hasMorePages) {
						if(networkManager.isConnected())
							sendRequest(39, null);
						else
							showToast(getResources().getString(R.string.check_internet));
					}
					else
						updateErrorState();
				}
			}
		} catch (Exception e) {
			new ErrorReporter(activity, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears MainMenuTypeThree's shared pending-menu-position flag whenever this fragment
		// resumes.
		if(MainMenuTypeThree.hasPendingMenuPosition) {
			MainMenuTypeThree.hasPendingMenuPosition = false;
		}
	}

	//handle the banner shown above the categories
	void handleBannerResponse(Message msg) {
		try {
			if (isAdded()) {
				Bundle bundle = msg.getData();
				boolean status = bundle.getBoolean("REQUEST_STATUS");
				if (status) {
					// The banner is read from the bundle under the get_banners key. A null banner,
					// or one without a coupon, hides the header.
					banner = ((DetailItem) bundle.getSerializable(getString(R.string.get_banners)));
					if(banner!=null && banner.getCoupon()!=null)
						showBanner();
					else
						hideBanner();
				} else
					hideBanner();
			}
		} catch (Exception e) {
			new ErrorReporter(activity, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
		}
	}

	/**
	 * On success this hides both spinners and refreshes the list. On failure it shows the spinner
	 * and, when more pages exist and the device is online, requests 40.
	 */
	void handleCollectionResponse(Message msg) {
		if (isAdded()) {
			Bundle bundle = msg.getData();
			boolean status = bundle.getBoolean("REQUEST_STATUS");
			if (status) {
				bundle.getInt("collection_size");
				loadingMore = false;
				progressBar.setVisibility(View.GONE);
				loadMoreProgress.setVisibility(View.GONE);
				updateAdapter();
			} else {
				loadingMore = true;
				progressBar.setVisibility(View.VISIBLE);
				if(hasMorePages)
					if(networkManager.isConnected())
						sendRequest(40, null);
					else
						showToast(getResources().getString(R.string.check_internet));
			}
		}
	}

	/**
	 * Spinners are hidden whatever the status. The error view and adapter are then recomputed from
	 * the current banner and categories.
	 */
	void handleCollectionFinished(Message msg) {
		if (isAdded()) {
			Bundle bundle = msg.getData();
			boolean status = bundle.getBoolean("REQUEST_STATUS");
			progressBar.setVisibility(View.GONE);
			loadMoreProgress.setVisibility(View.GONE);
			if (status) {
				bundle.getInt("collection_size");
			}
			loadingMore = false;
			updateErrorState();
			updateAdapter();
		}
	}

	/**
	 * Requests 4 and 19 go out together when online. Offline, it goes straight to the error state
	 * without sending anything.
	 */
	final void loadData() {
		if (networkManager.isConnected()) {
			progressBar.setVisibility(View.VISIBLE);
			errorView.setVisibility(View.GONE);
			sendRequest(4, null);
			sendRequest(19, null);
			loadingMore = true;
		} else {
			progressBar.setVisibility(View.GONE);
			updateErrorState();
		}
	}

	/**
	 * Re-reads the list from AppState. For an empty list while online, it requests 39 only if more
	 * pages exist and the first load is done, and otherwise shows the error view. Offline, it only
	 * shows a toast.
	 */
	void refreshCategories() {
		categories = appState.getBanners();
		progressBar.setVisibility(View.GONE);
		if (categories == null || categories.size() == 0) {
			if (networkManager.isConnected()) {
				progressBar.setVisibility(View.VISIBLE);
				if(hasMorePages && initialLoadDone) {
					sendRequest(39, null);
				}
				else {
					progressBar.setVisibility(View.GONE);
					updateErrorState();
				}
			} else
				showToast(getResources().getString(R.string.check_internet));
		} else {
			if(banner!=null && banner.getCoupon()!=null)
				showBanner();
			else
				hideBanner();

			progressBar.setVisibility(View.GONE);
			updateAdapter();
		}
	}

	/**
	 * categories must not be null here, because size() is called first. The scroll, group-click
	 * and child-click listeners are set again on every call.
	 */
	final void updateAdapter() {
		if (categories.size() > 0)
			updateErrorState();
		if (adapter == null) {
			adapter = new FeatureListAdapter(getActivity(), categories);
			listView.setAdapter(adapter);
		} else
			adapter.notifyDataSetChanged();

		// scroll and click listeners of the list
		listView.setOnScrollListener(new FavouriteScrollListener(this));
		listView.setOnGroupClickListener(new CategoryGroupClickListener(this));
		listView.setOnChildClickListener(new CategoryChildClickListener(this));
	}

	private void showBanner() {
		Coupon coupon = banner.getCoupon();
		if (coupon != null) {
			headerImage.setVisibility(View.VISIBLE);
			headerDivider.setVisibility(View.VISIBLE);
			headerImage.setOnClickListener(new CartItemClickListener(this));
			// Picasso loads the image whose address comes from coupon.getTerms() into the header,
			// and reports the outcome to WebLoadListener.
			Picasso.with(getActivity()).load(coupon.getTerms()).into(headerImage, new WebLoadListener(this));
		}
		else
			hideBanner();
	}

	final void hideBanner() {
		headerDivider.setVisibility(View.GONE);
		headerImage.setVisibility(View.GONE);
	}


	/**
	 * The error view shows only when there is neither a banner with a coupon nor any category.
	 * Example: a couponed banner with an empty list keeps the list visible. The text chosen
	 * depends on whether the device is offline.
	 */
	private void updateErrorState() {
		if (isAdded()) {
			if( (banner==null || banner!=null && banner.getCoupon()==null) &&
					(categories == null || categories != null && categories.size() <= 0))
			{
				if (!networkManager.isConnected())
					errorDescription.setText(getResources().getString(R.string.check_internet));
				else
					errorDescription.setText(getResources().getString(R.string.error_msg));
				errorView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
			}
			else
			{
				errorView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
