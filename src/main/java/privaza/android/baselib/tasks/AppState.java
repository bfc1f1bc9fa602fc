/*
 * Keeps app data that screens share. The banner, post, module, bookmark, screen, section and
 * config data live in static fields, so every AppState object sees the same data. The loading,
 * paging and error flags are per-instance. getInstance lazily creates one shared instance.
 * addModule and saveBookmark look up existing entries by a case-insensitive key before inserting,
 * and they raise the changed or refreshing flag that callers can poll.
 */
package privaza.android.baselib.tasks;

import android.content.Context;

import java.util.ArrayList;

import privaza.android.baselib.model.Category;
import privaza.android.baselib.model.DetailItem;
import privaza.android.baselib.model.Order;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.ProductHolder;
import privaza.android.baselib.model.ProductInfo;
import privaza.android.baselib.model.Rating;

//Store for globally accessible app data
public class AppState {

    private static AppState instance;
    /**
     * Assigned only on the first getInstance call; contexts passed to later calls are ignored.
     */
    private static Context appContext;
    /**
     * Static, so even objects made with the public constructor share this list and the ones below.
     */
    private static ArrayList<Category> banners = new ArrayList<>();
    private static ArrayList<DetailItem> recentPosts = new ArrayList<>();
    private static ArrayList<DetailItem> featuredPosts = new ArrayList<>();
    private static ArrayList<ProductHolder> modules = new ArrayList<>();
    //bookmark data
    private static ArrayList<Order> bookmarks = new ArrayList<>();
    //set whenever the bookmarks change
    private static boolean refreshing = false;
    //set whenever the modules change
    private static boolean changed = false;
    //screens data
    private static ArrayList<Order> screens;
    //sections data
    private static ArrayList<Rating> sections;
    /**
     * Like screens and sections, this has no initializer and stays null until its setter is
     * called.
     */
    private static ProductInfo config;

    /**
     * These flags belong to each instance, unlike the static lists above.
     */
    private boolean loading;
    private boolean empty;
    private boolean networkError;
    private boolean hasMore;
    private boolean enabled;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isNetworkError() {
        return networkError;
    }

    public void setNetworkError(boolean networkError) {
        this.networkError = networkError;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }


    /**
     * Public counters; both the constructor and reset set them to 0.
     */
    public int total;
    public int position;


    /**
     * Returned by indexOfModule and indexOfBookmark when nothing matches, and compared against by
     * addModule and saveBookmark.
     */
    public final int missingIndex = -1;

    public AppState() {
        this.total = 0;
        this.position = 0;
        this.loading = false;
        this.empty = false;
        this.networkError = false;
        this.hasMore = false;
        this.enabled = true;
    }

    public static AppState getInstance(Context context) {
        if(instance == null) {
            appContext = context;
            instance = new AppState();
        }
        return instance;
    }

    public static ArrayList<DetailItem> getFeaturedPosts() {
        return featuredPosts;
    }

    /**
     * Stores the caller's list object itself, so a later clearFeaturedPosts empties that same
     * list; passing null makes that clear throw NullPointerException.
     */
    public static void setFeaturedPosts(ArrayList<DetailItem> posts) {
        featuredPosts = posts;
    }

    public void clearFeaturedPosts() {
        featuredPosts.clear();
    }

    public ArrayList<DetailItem> getRecentPosts() {
        return recentPosts;
    }

    public void setRecentPosts(ArrayList<DetailItem> posts) {
        recentPosts = posts;
    }

    public void clearRecentPosts() {
        recentPosts.clear();
    }

    public ArrayList<Category> getBanners() {
        return banners;
    }

    /**
     * Inserts the whole batch at the front in its given order, e.g. [A,B] with [X,Y] prepended
     * becomes [X,Y,A,B].
     */
    public void prependBanners(ArrayList<Category> banner) {
        banners.addAll(0, banner);
    }

    public void addBanners(ArrayList<Category> banner) {
        banners.addAll(banner);
    }

    /**
     * Clears only the banners and the counter and status flags; hasMore, enabled and every other
     * list are left as they are.
     */
    public void reset() {
        banners.clear();
        this.total = 0;
        this.position = 0;
        this.loading = false;
        this.empty = false;
        this.networkError = false;
    }

    public ArrayList<ProductHolder> getModules() {
        return modules;
    }

    /**
     * A product whose manufacturer already appears is ignored, and changed stays untouched; a new
     * one goes to index 0, so the newest module is listed first.
     */
    public void addModule(ProductHolder product) {
        if(indexOfModule(product.getProduct()) == missingIndex) { 
            modules.add(0, product);
            setChanged(true);
        }
    }

    public void setModules(ArrayList<ProductHolder> productHolderList) {
        modules = productHolderList;
    }

    /**
     * An index outside 0..size-1 makes ArrayList throw IndexOutOfBoundsException before changed is
     * set.
     */
    public void removeModule(int index) {
        modules.remove(index);
        setChanged(true);
    }

    /**
     * Linear scan that returns the first match by manufacturer, ignoring case. For example, with
     * stored manufacturers ["Acme","Zed"], a product made by "ZED" gives 1. A stored entry with a
     * null manufacturer throws NullPointerException.
     */
    public int indexOfModule(Product product) {
        int result = missingIndex;

        for(int i = 0; i < modules.size(); i++) {
            ProductHolder other = modules.get(i);
            if(other.getProduct().getManufacturer().equalsIgnoreCase(product.getManufacturer())) {
                result = i;
                break;
            }
        }

        return result;
    }

    /**
     * Nothing in this class clears the flag; it stays true until someone calls setChanged(false).
     */
    public void setChanged(boolean state) {
        changed = state;
    }

    public boolean isChanged() {
        return changed;
    }

    /**
     * Unlike addModule and removeModule, this leaves changed untouched.
     */
    public void clearModules() {
        modules.clear();
    }

    public void setBookmarks(ArrayList<Order> data) {
        bookmarks = data;
    }

    public ArrayList<Order> getBookmarks() {
        return bookmarks;
    }

    /**
     * Works as an upsert keyed on the note, ignoring case. With notes ["a","b"], saving an Order
     * whose note is "B" replaces index 1 in place, while a note "c" is appended. Either way
     * refreshing is set.
     */
    public void saveBookmark(Order bookmark) {
        int index = indexOfBookmark(bookmark);

        if(index == missingIndex) {
            bookmarks.add(bookmark);
            setRefreshing(true);
        }
        else {
            bookmarks.remove(index);
            bookmarks.add(index, bookmark);
            setRefreshing(true);
        }
    }

    /**
     * Uses the same first-match rule as indexOfModule; a stored bookmark with a null note throws
     * NullPointerException.
     */
    public int indexOfBookmark(Order bookmark) {
        int result = missingIndex;

        for(int i = 0; i < bookmarks.size(); i++) {
            Order other = bookmarks.get(i);
            if(other.getNote().equalsIgnoreCase(bookmark.getNote())) {
                result = i;
                break;
            }
        }

        return result;
    }

    public void removeBookmark(int index) {
        bookmarks.remove(index);
        setRefreshing(true);
    }

    /**
     * Sets refreshing even when the list was already empty.
     */
    public void clearBookmarks() {
        bookmarks.clear();
        setRefreshing(true);
    }

    public void setRefreshing(boolean status) {
        refreshing = status;
    }

    public ArrayList<Rating> getSections() {
        return sections;
    }

    public void setSections(ArrayList<Rating> data) {
        sections = data;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public static ProductInfo getConfig() {
        return config;
    }

    public static void setConfig(ProductInfo info) {
        config = info;
    }

    public ArrayList<Order> getScreens() {
        return screens;
    }

    public void setScreens(ArrayList<Order> data) {
        screens = data;
    }
}
