package privaza.android.baselib.listener;

//Callbacks of a background task: when it starts, when it succeeds and when it fails
public interface TaskListener {
    void onStart();

    /**
     * Both result and error are untyped, so the receiver must know what its task produces.
     */
    void onResult(Object result);

    void onError(Object error);
}
