/*
 * Feeds a RecyclerView with entries that are either images or ads. getItemViewType maps each
 * item's type to a view type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it. Image rows show the picture and description, and a tap opens a
 * details screen with a shared-element transition. Both row kinds have a reward button that opens
 * a reward screen with a random amount between the stored min and max rates. The context is cast
 * to Activity and to BaseActivity, so it must be a BaseActivity.
 */
package com.weldera.scroll;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class HomeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_IMAGE = 0;
    public static final int VIEW_TYPE_AD = 1;

    /**
     * setItemModels replaces the list without copying it, and the list starts empty so
     * getItemCount is 0 before data arrives.
     */
    ArrayList<ItemModel> itemModels;
    private Context context;

    public HomeListAdapter(Context context){
        this.context = context;
        this.itemModels = new ArrayList<>();
    }

    public void setItemModels(ArrayList<ItemModel> itemModels) {
        this.itemModels = itemModels;
        // Redraws every row; a caller that changes the same list later must notify again.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than image falls through to the ad layout.
        if(viewType == VIEW_TYPE_IMAGE){
            View view = LayoutInflater.from(context).inflate(R.layout.image_item_view, parent, false);
            return new ImageItemViewHolder(view);
        }else{
            View view = LayoutInflater.from(context).inflate(R.layout.ad_item_view, parent, false);
            return new AdItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, and ad rows ignore the item at position.
        if(holder instanceof AdItemViewHolder) {
            AdItemViewHolder adItemViewHolder = (AdItemViewHolder) holder;
            adItemViewHolder.bind();
        }else if(holder instanceof ImageItemViewHolder){
            ImageItemViewHolder imageItemViewHolder = (ImageItemViewHolder) holder;
            imageItemViewHolder.bind(itemModels.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than TYPE_IMAGE, including a null type, is shown as an ad.
        if(itemModels.get(position).getItemType() == ItemType.TYPE_IMAGE){
            return VIEW_TYPE_IMAGE;
        }else{
            return VIEW_TYPE_AD;
        }
    }

    @Override
    public int getItemCount() {
        return itemModels.size();
    }

    class AdItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.adView)
        AdView adView;
        @BindView(R.id.reward_btn)
        TextView rewardBtn;

        public AdItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(){
            // A fresh ad request is loaded on every bind, including when a recycled holder is
            // reused.
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            rewardBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ad rows always open the reward page with a reward.
                    openRewardPage(true);
                }
            });

        }
    }

    class ImageItemViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.image) ImageView image;
        @BindView(R.id.description) TextView desc;
        @BindView(R.id.reward_btn) TextView rewardBtn;

        public ImageItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final ItemModel itemModel){
            desc.setText(itemModel.getImageDesc());
            ImageHandler.load(itemView.getContext(), image, itemModel.getImageUrl());
            // The listener captures this bind's item, so after recycling, a tap targets the newly
            // bound item.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openImageDetails(image,itemModel);
                }
            });

            rewardBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openRewardPage(itemModel.isHasReward());
                }
            });

        }
    }


    private void openImageDetails(ImageView view, ItemModel model){
        Intent intent = new Intent(context, ImageDetailsPage.class);
        intent.putExtra(ImageDetailsPage.KEY_AUTHOR_NAME, model.getAuthorName());
        intent.putExtra(ImageDetailsPage.KEY_AUTHOR_IMAGE, model.getAuthorImageUrl());
        intent.putExtra(ImageDetailsPage.KEY_DOWNLOAD_URL, model.getDownloadUrl());
        intent.putExtra(ImageDetailsPage.KEY_IMAGE_URL, model.getImageUrl());

        // The shared element name must match the transition name of the image on the details
        // screen for the animation to link the two views.
        ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(((Activity)context),
                view, "main_image");
        context.startActivity(intent, compat.toBundle());
        ((Activity)context).overridePendingTransition(R.anim.fade_out_enter, R.anim.fade_in_exit);
    }

    /**
     * Both rates are parsed even when no reward is given, so an unparsable or null preference
     * value throws in either case.
     */
    private void openRewardPage(boolean hasReward){
        String rewardAmount = "0";
        double minRate = Double.parseDouble(((BaseActivity)context)
                .getPreferenceHelper().getMinRate());
        double maxRate = Double.parseDouble(((BaseActivity)context)
                .getPreferenceHelper().getMaxRate());
        if(hasReward) {
            Random random = new Random();
            // nextDouble is in [0,1), so the reward falls in [min, max); for example, min 0.5, max
            // 1.5 and draw 0.25 give 0.5 + 1.0 × 0.25 = 0.75, shown as "0.75".
            double reward = minRate + (maxRate - minRate) * random.nextDouble();
            // Locale.US keeps a dot as the decimal separator on any device locale.
            rewardAmount = String.format(Locale.US,"%.2f",reward);
        }

        Intent intent = new Intent(context, RewardDetailsPage.class);
        // Sent as text, and "0" when the row grants no reward.
        intent.putExtra("reward", rewardAmount);
        context.startActivity(intent);
    }

}
