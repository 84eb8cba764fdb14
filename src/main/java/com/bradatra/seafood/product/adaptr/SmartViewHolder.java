/*
 * A RecyclerView view holder that sends item clicks to an AdapterView.OnItemClickListener and
 * offers chainable helpers to set text, text color and images on child views. The constructor
 * makes the item view clickable and, when the view has no background, gives it the theme's
 * selectable background. The click position comes from the adapter, with a fallback to a position
 * supplied through setPosition.
 */
package com.bradatra.seafood.product.adaptr;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

public class SmartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * May be null. In that case clicks are ignored.
     */
    private final AdapterView.OnItemClickListener mListener;
    /**
     * A fallback position supplied by the caller. The value -1 means it was never set.
     */
    private int mPosition = -1;

    public SmartViewHolder(@NonNull View itemView, AdapterView.OnItemClickListener mListener) {
        super(itemView);
        this.mListener = mListener;
        itemView.setOnClickListener(this);

        // The press-feedback background is added only when the layout did not define one, so any
        // background set in XML is kept.
        Drawable background = itemView.getBackground();
        if (background == null) {
            Resources.Theme theme;
            TypedValue value = new TypedValue();
            theme = itemView.getContext().getTheme();
            // The padding is saved first because setting a background resource can replace the
            // view's padding with the drawable's. It is restored afterwards.
            int top = itemView.getPaddingTop();

            int bottom = itemView.getPaddingBottom();
            int left = itemView.getPaddingLeft();
            int right = itemView.getPaddingRight();

            if (theme
                    .resolveAttribute(
                            android.R.attr.selectableItemBackground, value, true)) {
                // If the theme does not resolve selectableItemBackground, the background stays
                // empty and only the padding is reapplied.
                itemView.setBackgroundResource(value.resourceId);
            }
            itemView.setPadding(left, top, right, bottom);
        }
    }

    public void setPosition(final int position) {
        this.mPosition = position;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            int position = getAdapterPosition();
            // getAdapterPosition returns -1 when the holder has no current adapter position. Only
            // then is the fallback from setPosition used, and only if it was set.
            if (position >= 0) {
                // The parent is null because there is no AdapterView here. getItemId is passed as
                // the id.
                mListener.onItemClick(null, v, position, getItemId());
                return;
            }

            if (mPosition > -1) {
                mListener.onItemClick(null, v, mPosition, getItemId());
            }
        }
    }

    /**
     * An id of 0 targets the item view itself, so the helpers can style a root that is itself a
     * TextView or an ImageView.
     */
    private View findViewById(@IdRes int id) {
        if (id == 0) {
            return itemView;
        } else {
            return itemView.findViewById(id);
        }
    }

    public SmartViewHolder text(@IdRes int id, CharSequence string) {
        View view = findViewById(id);
        // A view that is missing or of the wrong type is skipped quietly. Every helper returns
        // this, so calls can be chained.
        if (view instanceof TextView) {
            ((TextView) view).setText(string);
        }
        return this;
    }

    public SmartViewHolder text(@IdRes int id, @StringRes int strId) {
        View view = findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(strId);
        }
        return this;
    }

    public SmartViewHolder textColorId(@IdRes int id, @ColorRes int color) {
        View view = findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(ContextCompat.getColor(view.getContext(), color));
        }
        return this;
    }

    public SmartViewHolder image(@IdRes int id, @DrawableRes int res) {
        View view = findViewById(id);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(res);
        }
        return this;
    }
}
