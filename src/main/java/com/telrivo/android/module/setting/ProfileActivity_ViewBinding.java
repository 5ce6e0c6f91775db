/*
 * Connects ProfileActivity's layout views to its fields and sends clicks on six views to its
 * single onViewClicked handler, which picks an action by view id. The constructor looks up every
 * view and fails fast when a required one is absent. It keeps each clickable view so unbind can
 * detach its listener and drop the references to the activity.
 */
package com.telrivo.android.module.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivo.android.R;

public class ProfileActivity_ViewBinding implements Unbinder {
    private ProfileActivity target;

    private View backView;
    private View avatarView;
    private View sexView;
    private View birthdayView;
    private View addrView;
    private View saveView;

    @UiThread
    public ProfileActivity_ViewBinding(ProfileActivity target) {
        // Binds against the window's decor view, so the layout must already be set with
        // setContentView when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
        this.target = target;

        View view;
        // Utils.findRequiredView throws IllegalStateException, naming the field or method given in
        // the quoted text, when the id is absent from the layout, so a missing view fails here
        // rather than on first use.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", LinearLayout.class);
        // The avatar view is both a field and a click source, so it is looked up once, cast for
        // the field and kept in avatarView for unbind.
        view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onViewClicked'");
        target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        avatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The nickname field is bound from the et_nickname id as a TextView and gets no click
        // listener.
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'tvNickname'", TextView.class);
        target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
        target.etSummary = Utils.findRequiredViewAsType(source, R.id.et_summary, "field 'etSummary'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_sex, "field 'tvSex' and method 'onViewClicked'");
        target.tvSex = Utils.castView(view, R.id.tv_sex, "field 'tvSex'", TextView.class);
        sexView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_birthday, "field 'tvBirthday' and method 'onViewClicked'");
        target.tvBirthday = Utils.castView(view, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
        birthdayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_addr, "field 'tvAddr' and method 'onViewClicked'");
        target.tvAddr = Utils.castView(view, R.id.tv_addr, "field 'tvAddr'", TextView.class);
        addrView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // Back and save have no fields in the activity; they are looked up only to attach
        // listeners, each wrapped in DebouncingOnClickListener so rapid repeat taps are dropped.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.toolbar_save, "method 'onViewClicked'");
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ProfileActivity target = this.target;
        // A second call to unbind throws, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.ivAvatar = null;
        target.tvNickname = null;
        target.tvId = null;
        target.etSummary = null;
        target.tvSex = null;
        target.tvBirthday = null;
        target.tvAddr = null;

        // Listeners are removed after the fields are cleared, so the views no longer reference the
        // activity through the anonymous listeners.
        avatarView.setOnClickListener(null);
        avatarView = null;
        sexView.setOnClickListener(null);
        sexView = null;
        birthdayView.setOnClickListener(null);
        birthdayView = null;
        addrView.setOnClickListener(null);
        addrView = null;
        backView.setOnClickListener(null);
        backView = null;
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
