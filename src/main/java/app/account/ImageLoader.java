/*
 * Static front for Glide's request managers. Every method ends in Glide.with for the given
 * context, activity, fragment or view, so a load started through it follows that object's
 * lifecycle. The methods other than with are aliases, and each one calls the with overload that
 * matches its argument type.
 */
package app.account;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Glide request managers, each tied to the lifecycle of the screen, fragment or view it is asked
 * for. A fragment must be attached.
 */
public class ImageLoader {

    /**
     * When given a plain Context, Glide binds to the activity if the context is one, and to the
     * application lifetime otherwise.
     */
    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    public static RequestManager with(FragmentActivity activity) {
        return Glide.with(activity);
    }

    public static RequestManager with(Fragment fragment) {
        return Glide.with(fragment);
    }

    /**
     * When given a view, Glide looks for the fragment or activity that holds it, and falls back to
     * the application lifetime when it finds neither.
     */
    public static RequestManager with(View view) {
        return Glide.with(view);
    }

    /**
     * get, create and getImageLoader are the activity overload of with under other names.
     */
    public static RequestManager get(FragmentActivity activity) {
        return with(activity);
    }

    public static RequestManager get(Fragment fragment) {
        return with(fragment);
    }

    public static RequestManager create(FragmentActivity activity) {
        return with(activity);
    }

    public static RequestManager getImageLoader(FragmentActivity activity) {
        return with(activity);
    }

    public static RequestManager getRequestManager(FragmentActivity activity) {
        return with(activity);
    }

    public static RequestManager getRequestManager(Fragment fragment) {
        return with(fragment);
    }

    public static RequestManager getRequestManager(View view) {
        return with(view);
    }

    /**
     * from, forFragment, getFragmentImageLoader, optionsFor and getOptions all return the
     * fragment's request manager. None of them builds request options.
     */
    public static RequestManager from(Fragment fragment) {
        return with(fragment);
    }

    public static RequestManager forFragment(Fragment fragment) {
        return with(fragment);
    }

    public static RequestManager getFragmentImageLoader(Fragment fragment) {
        return with(fragment);
    }

    public static RequestManager optionsFor(Fragment fragment) {
        return with(fragment);
    }

    public static RequestManager getOptions(Fragment fragment) {
        return with(fragment);
    }

    /**
     * forView, requestManagerFor and requestCreator are view aliases, so they use the same holder
     * lookup as with(View).
     */
    public static RequestManager forView(View view) {
        return with(view);
    }

    public static RequestManager requestManagerFor(View view) {
        return with(view);
    }

    public static RequestManager requestCreator(View view) {
        return with(view);
    }
}
