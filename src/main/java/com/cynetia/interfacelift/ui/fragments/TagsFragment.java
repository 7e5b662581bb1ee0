/*
 * Shows one button per tag from a string-array resource and opens a search for the tag that is
 * tapped. onCreate reads the tags, and onCreateView binds the container and fills it. Each
 * button's click starts SearchActivity with the tag passed under the Constants.TAG extra.
 */
package com.cynetia.interfacelift.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cynetia.interfacelift.R;
import com.cynetia.interfacelift.ui.activities.SearchActivity;
import com.cynetia.interfacelift.ui.views.FlowLayout;
import com.cynetia.interfacelift.utils.Constants;

public class TagsFragment extends Fragment {

    @InjectView(R.id.tags_layout)
    FlowLayout mTagsLayout;
    String mTags[];

    public static TagsFragment newInstance() {
        TagsFragment fragment = new TagsFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate, which runs before onCreateView, so mTags is set by the time addTags
        // loops over it.
        mTags = getResources().getStringArray(R.array.tags_array);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tags, container, false);

        ButterKnife.inject(this, v);
        addTags();

        return v;
    }

    private void addTags() {

        // The loop variable is final so that each click listener captures its own tag.
        for (final String tag : mTags) {
            // Inflated against mTagsLayout without attaching, so the layout params come from it;
            // addView attaches it below.
            View tagView = getActivity().getLayoutInflater().inflate(R.layout.view_tag_item, mTagsLayout, false);
            Button button = (Button) (tagView.findViewById(R.id.tag_item_text));
            button.setText(tag);
            mTagsLayout.addView(tagView);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getActivity(), SearchActivity.class);
                    i.putExtra(Constants.TAG, tag);
                    startActivity(i);
                }
            });
        }
    }

}
