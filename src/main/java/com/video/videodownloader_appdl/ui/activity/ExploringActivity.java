package com.video.videodownloader_appdl.ui.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.video.videodownloader_appdl.R;
import com.video.videodownloader_appdl.ui.base.BaseActivity;

import app.listeners.ExploringClickListener;
import app.util.AppSettings;
import ui.binding.OnboardingBinding;

/**
 * Onboarding, shown over the home screen on the first start: a pager of the app's steps with dots,
 * skip and next. Its end (skip, or next on the last page) writes KEY_TUTORIAL = false and returns
 * to the home screen.
 */
public class ExploringActivity extends BaseActivity {
    private static final int[] IMAGES = {R.drawable.exploring_page_1, R.drawable.exploring_page_2, R.drawable.exploring_page_3};
    private static final int[] TITLES = {R.string.exploring_title_1, R.string.exploring_title_2, R.string.exploring_title_3};
    private static final int[] TEXTS = {R.string.exploring_text_1, R.string.exploring_text_2, R.string.exploring_text_3};

    private OnboardingBinding binding;

    @Override
    public Activity getTargetActivity() {
        return this;
    }

    @Override
    public View initBinding() {
        LinearLayout root = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_exploring, null, false);
        binding = new OnboardingBinding(root, root.findViewById(R.id.exploring_indicator), root.findViewById(R.id.exploring_title),
                root.findViewById(R.id.exploring_text), root.findViewById(R.id.exploring_skip),
                root.findViewById(R.id.exploring_next), root.findViewById(R.id.exploring_pager));
        return root;
    }

    @Override
    public void initUi() {
        binding.pager.setAdapter(new PageAdapter());
        binding.indicator.attachTo(binding.pager);
        binding.pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        binding.skipText.setOnClickListener(new ExploringClickListener(this, 0));
        binding.nextText.setOnClickListener(new ExploringClickListener(this, 1));
        showPage(0);
    }

    private void showPage(int position) {
        binding.titleText.setText(TITLES[position]);
        binding.descriptionText.setText(TEXTS[position]);
        binding.nextText.setText(position == IMAGES.length - 1 ? R.string.exploring_start : R.string.exploring_next);
    }

    /** Skip. */
    public static void onAction0Click(ExploringActivity activity, View view) {
        activity.finishTutorial();
    }

    /** Next; on the last page it ends the onboarding. */
    public static void onAction1Click(ExploringActivity activity, View view) {
        int next = activity.binding.pager.getCurrentItem() + 1;
        if (next < IMAGES.length) {
            activity.binding.pager.setCurrentItem(next);
        } else {
            activity.finishTutorial();
        }
    }

    private void finishTutorial() {
        AppSettings.getInstance().editor.putBoolean("KEY_TUTORIAL", false).commit();
        finish();
    }

    private static final class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View page = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exploring_page, parent, false);
            return new RecyclerView.ViewHolder(page) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((ImageView) holder.itemView).setImageResource(IMAGES[position]);
        }

        @Override
        public int getItemCount() {
            return IMAGES.length;
        }
    }
}
