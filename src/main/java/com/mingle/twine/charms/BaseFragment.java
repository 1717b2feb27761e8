/*
 * Base for fragments that build their view in createView. Activity-dependent work goes through
 * runOnActivity, which runs it only against a live, attached host. Subscriptions added with
 * addDisposable are disposed together in onDestroy.
 */
package com.mingle.twine.charms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the main screen's fragments: the subclass builds its view in createView, work that needs
 * the activity runs through runOnActivity (skipped once the fragment is detached or the activity
 * finishing), and subscriptions added with addDisposable end with the fragment.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Work handed to runOnActivity; it receives a non-null host activity.
     */
    public interface ActivityCallback {
        void runWithActivity(FragmentActivity activity);
    }

    private final CompositeDisposable disposables = new CompositeDisposable();

    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subclasses implement createView instead of overriding onCreateView.
        return createView(inflater, container, savedInstanceState);
    }

    public void runOnActivity(ActivityCallback callback) {
        FragmentActivity activity = getActivity();
        // No activity, a finishing activity or a fragment that is not added each cause the
        // callback to be dropped, not queued.
        if (activity != null && !activity.isFinishing() && isAdded()) {
            callback.runWithActivity(activity);
        }
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        // clear disposes every subscription so none calls back into a destroyed fragment, while
        // the container stays usable for later adds.
        disposables.clear();
        super.onDestroy();
    }
}
