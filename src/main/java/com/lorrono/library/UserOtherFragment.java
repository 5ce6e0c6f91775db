package com.lorrono.library;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrono.library.util.AppUtils;
import com.telrivo.share.entity.BaoDianUser;

/**
 * Another user's page: name, avatar and note, and below them the user's topics (TopicsFragment,
 * which reads this user back through getUser()).
 */
public class UserOtherFragment extends BaseFragment {
    BaoDianUser user;

    public BaoDianUser getUser() {
        return user;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = getArguments() == null ? null : (BaoDianUser) getArguments().getSerializable("user");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_other, container, false);
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        if (user != null) {
            ((TextView) view.findViewById(R.id.name)).setText(emptyIfNull(user.getName()));
            ((TextView) view.findViewById(R.id.description)).setText(emptyIfNull(user.getNote()));
            if (!TextUtils.isEmpty(user.getAvatar())) {
                imageLoader.displayImage(AppUtils.formatImageUrl(user.getAvatar()), (ImageView) view.findViewById(R.id.avatar));
            }
            if (savedInstanceState == null) {
                Bundle args = new Bundle();
                args.putInt("type", TopicsFragment.TYPE_BY_OTHER_USER_ID);
                args.putInt("id", user.getId());
                TopicsFragment topics = new TopicsFragment();
                topics.setArguments(args);
                getChildFragmentManager().beginTransaction().replace(R.id.user_other_topics, topics).commit();
            }
        }
        return view;
    }
}
