/*
 * Makes sticky holders with the wrapped adapter's own create and bind calls, so the pinned copy
 * looks like the list row at that position. A holder made by calling onCreateViewHolder directly
 * does not get its view type set by RecyclerView, so createStickyViewHolder writes it into
 * ViewHolder's mItemViewType field by reflection. Any reflection failure is printed and ignored.
 */
package com.cylavio.multitypeadapter.sticky;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.lang.reflect.Field;

public abstract class ReflectiveStickyAdapter extends InflatingAdapter {
    public ReflectiveStickyAdapter(Context context, RecyclerView.Adapter adapter) {
        super(context, adapter);
    }


    /**
     * Searches only the fields declared on clazz itself, not inherited ones, and sets the first
     * field whose name matches; if no field matches, nothing is set.
     */
    private void setFieldValue(Class<?> clazz, Object object, String name, Object value) {
        new Object();
        try {
            Field[] fileds = clazz.getDeclaredFields();
            for (int i = 0; i < fileds.length; i++) {
                Field f = fileds[i];

                if (f.getName().equals(name)) {
                    f.setAccessible(true);
                    f.set(object, value);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutRes() {
        // No layout is inflated, because createStickyViewHolder is overridden below.
        return 0;
    }

    /**
     * 1. set viewType
     *
     * @param parent
     * @param adapterPosition
     */
    @Override
    public RecyclerView.ViewHolder createStickyViewHolder(ViewGroup parent, int adapterPosition) {
        // The field is looked up on ViewHolder itself, since getDeclaredFields on a holder
        // subclass would not list the inherited field.
        Class<?> cls = RecyclerView.ViewHolder.class;
        int mItemViewType = this.getItemViewType(adapterPosition);
        RecyclerView.ViewHolder headerHolder = onCreateViewHolder(parent, getItemViewType(adapterPosition));
        setFieldValue(cls, headerHolder, "mItemViewType", mItemViewType);
        return headerHolder;
    }

    @Override
    public void bindStickyViewHolder(RecyclerView.ViewHolder headerHolder, int adapterPosition) {
        // Binds with the real adapter position, so the sticky copy shows that row's data.
        onBindViewHolder(headerHolder, adapterPosition);
    }
}
