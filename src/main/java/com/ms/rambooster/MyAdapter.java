/*
 * Binds Utils' parallel per-app lists into card rows by position: name, icon (falling back to a
 * placeholder), memory figure and checkbox state. Row count comes from Utils.applicationName, so
 * the icon and memory lists are read at the same indices. Each bind also plays a slide animation
 * chosen by scroll direction, tracked in lastPosition.
 */
package com.ms.rambooster;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
    public Context ctx;

    public MyAdapter(Context context) {
        this.ctx = context;
    }

    public Animation animation;
    /**
     * Last bound position; -1 makes the very first bind use push_up.
     */
    private int lastPosition = -1;

    /**
     * Looks up each row's views once per inflated row, so binding only sets values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CheckBox cb;
        public TextView mTextView, Size;
        public ImageView icon;
        public FrameLayout container;


        public ViewHolder(View v) {
            super(v);
            cb = (CheckBox) v.findViewById(R.id.checkbox);
            mTextView = (TextView) v.findViewById(R.id.text);
            icon = (ImageView) v.findViewById(R.id.appicon);
            Size = (TextView) v.findViewById(R.id.appsize);
            // The card is stored as a FrameLayout, which CardView extends.
            container = (CardView) v.findViewById(R.id.card_view);


            mTextView.setTypeface(App.RobotoRegular);
            Size.setTypeface(App.RobotoRegular);


        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_text_view, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mTextView.setText(Utils.applicationName.get(position));
        holder.mTextView.setTypeface(App.RobotoRegular);

        // Apps without an icon get the unknown placeholder.
        if (Utils.appIcons.get(position) == null) {
            holder.icon.setImageResource(R.mipmap.unknown);
        } else {
            holder.icon.setImageDrawable(Utils.appIcons.get(position));
        }
        // Appends MB directly, so an entry of 45 shows as 45MB.
        holder.Size.setText(Utils.appMemoryUsage.get(position) + "MB");
        holder.Size.setTypeface(App.RobotoRegular);
        // check_cb lists positions shown unchecked. The state is set on every bind because holders
        // are recycled and would otherwise keep the previous row's box.
        if (Utils.check_cb.contains(position)) {
            holder.cb.setChecked(false);
        } else {
            holder.cb.setChecked(true);
        }

        setAnimation(holder, position);
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        // Stops any push animation still running on a row that leaves the screen.
        holder.container.clearAnimation();
    }

    @Override
    public int getItemCount() {
        return Utils.applicationName.size();

    }

    /**
     * A position above the last one means scrolling down and gets push_up; anything else gets
     * push_down. Binding 5 after 4 slides up, then binding 3 slides down.
     */
    private void setAnimation(ViewHolder viewHolder, int position) {
        if (position > lastPosition) {
            animation = AnimationUtils.loadAnimation(ctx, R.anim.push_up);
            viewHolder.container.startAnimation(animation);

            lastPosition = position;
        } else {
            Animation animation2 = AnimationUtils.loadAnimation(ctx, R.anim.push_down);
            viewHolder.container.startAnimation(animation2);

            lastPosition = position;
        }
    }
}
