/*
 * A frameless dialog fragment showing a spinner and a title. newInstance stores the title in the
 * arguments, and onCreate reads it back and sets the style. onCreateView inflates the layout and
 * binds its views with ButterKnife, and onViewCreated puts the title on screen. onStart turns off
 * the window dim, and onDestroyView releases the bindings.
 */
package com.telrivo.android.module.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telrivo.android.R;

/**
 * LoadingFragment
 */

public class LoadingFragment extends DialogFragment {
    private static String TITLE_KEY = "extra_title";
    /**
     * LoadingDialogs uses this tag both to add the fragment and to find it again for dismissal.
     */
    public static String TAG = LoadingFragment.class.getSimpleName();
    private String title;
    private View contentView;
    private Unbinder unbinder;

    @BindView(R.id.loading_pb) ProgressBar mPb;
    @BindView(R.id.loading_tv) TextView mTvTitle;

    public static LoadingFragment newInstance(String title) {
        LoadingFragment fragment = new LoadingFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE_KEY, title);
        // Keeping the title in the arguments lets it survive when the system recreates the
        // fragment.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the title stays null, and the text view is then cleared.
        if (getArguments() != null) {
            title = getArguments().getString(TITLE_KEY);
        }

        // Called in onCreate, before the dialog is built, so the style applies to it.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.ActionSheetDialogStyle);
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.widget_loading_view, container, false);
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The views are already bound here, because onCreateView runs before onViewCreated.
        bindTitle();
    }

    private void bindTitle() {
        mTvTitle.setText(title);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields. A second unbind would throw, so this depends on each
        // onDestroyView following its own onCreateView.
        unbinder.unbind();
    }

    @Override public void onStart() {
        super.onStart();
        try {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // A dim amount of zero leaves the content behind the dialog undarkened.
            params.dimAmount = 0;
            window.setAttributes(params);
        } catch (NullPointerException e) {
            com.orhanobut.logger.Logger.e(e.getMessage(), new Object[0]);
        }
    }
}
