/*
 * Full-screen 17-key instrument whose keys sit in one row, each as tall as a fraction of the
 * keyboard's measured height. rebuildKeys combines the parallel arrays keyHeightRatios, labelSets
 * and keyOffsets with SoundPoolHelper's sound ids to make PianoKey items for the adapter. The
 * adapter sizes each key and plays its sound on touch down. The adapter is built only after
 * layout, because it needs the keyboard height. The keys are built only once the sounds have
 * loaded. The label, raise and lower buttons change labelSetIndex or offsetLevel and rebuild.
 */
package com.symerel.appdemo.activity.main;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bntgdhms.muzhiqin.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.symerel.appdemo.constant.SoundPoolHelper;
import com.symerel.appdemo.databinding.PlayActivityBinding;
import com.symerel.appdemo.model.PianoKey;
import com.symerel.utillib.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PlayActivity extends BaseActivity<PlayActivityBinding> {
    List<PianoKey> keys = new ArrayList<>();
    private BaseQuickAdapter<PianoKey, BaseViewHolder> keyAdapter;

    // Height ratio of each key
    float keyHeightRatios[] = {0.52f, 0.58f, 0.64f, 0.7f, 0.76f, 0.82f, 0.88f, 0.94f, 1.00f, 0.88f, 0.82f, 0.76f, 0.7f, 0.64f, 0.58f, 0.52f, 0.46f};
    // Subtracted from every key's height ratio, selected by offsetLevel
    float keyOffsets[] = {0.24f, 0.16f, 0.08f, 0.00f};
    /**
     * Index into keyOffsets, kept within 0..3 by the raise and lower buttons. The default of 1
     * subtracts 0.16, so the middle key is drawn at 0.84 of the available height.
     */
    int offsetLevel = 1;

    /**
     * Converts dp to whole pixels, rounding to nearest by adding 0.5 before truncating: 13 dp at
     * density 1.5 is 19.5, plus 0.5 gives 20.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Each row needs exactly 17 entries, matching keyHeightRatios. Row 0 leaves keys unlabelled, row 1
     * uses note names and row 2 uses numbered notation. Both labelled rows put C4 / 1 at index 8
     * and alternate outward.
     */
    String labelSets[][] = {
            {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""},
            {"D6", "B5", "G5", "E5", "C5", "A4", "F4", "D4", "C4", "E4", "G4", "B4", "D5", "F5", "A5", "C6", "E6",},
            {":\n2", "·\n7", "·\n5", "·\n3", "·\n1", "6", "4", "2", "1", "3", "5", "7", "·\n2", "·\n4", "·\n6", ":\n1", ":\n3"},
    };
    /**
     * Row of labelSets in use, cycled 0, 1, 2, then back to 0 by the label button.
     */
    int labelSetIndex = 0;
    List<View> keyViews;

    private void cycleLabelSet(View v) {
        if (labelSetIndex >= 2) labelSetIndex = 0;
        else labelSetIndex += 1;
        rebuildKeys();
    }

    /**
     * A higher level subtracts less from every ratio, so the keys grow. At level 3 the ratios are
     * used as listed, and further presses change nothing and skip the rebuild.
     */
    private void increaseOffsetLevel(View v) {
        if (offsetLevel < 3) {
            offsetLevel += 1;
            rebuildKeys();
        }
    }

    /**
     * A lower level subtracts more: at level 0 the shortest key drops to 0.46 - 0.24 = 0.22 of the
     * height. Presses below 0 are ignored.
     */
    private void decreaseOffsetLevel(View v) {
        if (offsetLevel > 0) {
            offsetLevel -= 1;
            rebuildKeys();
        }
    }

    /**
     * Needs keyAdapter, which is created only in the post runnable in onCreate, and at least 17
     * entries in SoundPoolHelper.soundIds, read by key position. keyViews is reset here because
     * convert appends each bound key view to it.
     */
    public void rebuildKeys() {
        keyViews = new ArrayList<>();
        keys = new ArrayList<>();
        for (int i = 0; i < keyHeightRatios.length; i++) {
            keys.add(new PianoKey(labelSets[labelSetIndex][i], keyHeightRatios[i] - keyOffsets[offsetLevel], SoundPoolHelper.soundIds.get(i)));
        }
        keyAdapter.setList(keys);
        keyAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.hideBar(BarHide.FLAG_HIDE_BAR);
        immersionBar.init();
        // Posting defers setup until after layout, so getHeight returns the measured keyboard
        // height instead of 0.
        binding.keyboardLayout.post(new Runnable() {
            @Override
            public void run() {
                int barHeight = binding.keyboardLayout.getHeight();
                keyAdapter = new BaseQuickAdapter<PianoKey, BaseViewHolder>(R.layout.key_item, null) {
                    @Override
                    protected void convert(@NotNull BaseViewHolder holder, PianoKey item) {
                        View keyBackground = holder.getView(R.id.key_item_background);
                        TextView keyTag = holder.getView(R.id.key_item_tag);
                        keyViews.add(keyBackground);
                        ViewGroup.LayoutParams layoutParams = keyBackground.getLayoutParams();
                        // The keyboard height, less a 20 dp margin, is scaled by the key's ratio:
                        // 1000 px at density 2 gives (1000 - 40) * 0.84 = 806.4, stored as 806 px.
                        layoutParams.height = (int) ((barHeight - dpToPx(PlayActivity.this, 20)) * item.getHeightRatio());
                        keyBackground.setLayoutParams(layoutParams);
                        keyTag.setText(item.getLabel());
                        keyBackground.setOnClickListener(v -> {
                            keyBackground.setBackgroundResource(R.drawable.key_white);
                        });
                        // Touch down shows the pressed background and plays the key's sound. Up
                        // and cancel both restore the normal background, so a cancelled gesture
                        // does not leave the key highlighted. Returning true consumes every touch
                        // event on this view.
                        keyBackground.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    keyBackground.setBackgroundResource(R.drawable.bg_key_select_item);
                                    SoundPoolHelper.soundPool.play(item.getSoundId(), 1, 1, 1, 0, 1);
                                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                    keyBackground.setBackgroundResource(R.drawable.bg_key_item);
                                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                                    keyBackground.setBackgroundResource(R.drawable.bg_key_item);
                                }
                                return true;
                            }
                        });
                    }
                };
                binding.keyRecyclerView.setAdapter(keyAdapter);
                // Seventeen spans, one per key, keep all keys in a single row.
                binding.keyRecyclerView.setLayoutManager(new GridLayoutManager(PlayActivity.this, 17));
                // If the sounds are already loaded, the keys are built at once. Otherwise a
                // loading message is shown, and the listener's onFinish builds the keys and hides
                // it. In both paths bar hiding is applied again after the keys are built.
                if (SoundPoolHelper.checkLoaded(new SoundPoolHelper.OnLoadListener() {
                    @Override
                    public void onFinish() {
                        rebuildKeys();
                        hideLoading();
                        ImmersionBar immersionBar = ImmersionBar.with(PlayActivity.this);
                        immersionBar.hideBar(BarHide.FLAG_HIDE_BAR);
                        immersionBar.init();
                    }
                })) {
                    rebuildKeys();

                    ImmersionBar immersionBar = ImmersionBar.with(PlayActivity.this);
                    immersionBar.hideBar(BarHide.FLAG_HIDE_BAR);
                    immersionBar.init();
                } else {
                    showLoading("音频文件加载中");
                }
            }
        });

        binding.switchLabelButton.setOnClickListener(this::cycleLabelSet);
        binding.raiseButton.setOnClickListener(this::increaseOffsetLevel);
        binding.lowerButton.setOnClickListener(this::decreaseOffsetLevel);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
