/*
 * Gives each question BaseListAdapter asks a chain of default methods. getHolderClass goes to
 * getViewHolderClass, then getItemViewHolderClass, then viewHolderAtPosition. getViewTypeCount
 * falls to getType, which gives 1. isEnabled falls through isSelectable to enabled, which gives
 * true.
 */
package com.ixvelor.sfim.common.adapter;

/**
 * BaseListAdapter的代理：行类型数、每个位置的ViewHolder类、行是否可点击。
 * 各页面以不同的方法名实现同一接口，未实现的名字落到已实现的名字上。
 */
public interface AdapterDelegate {

    default int getViewTypeCount() {
        return getType();
    }

    default int getType() {
        return 1;
    }

    default Class<? extends BaseAdapterItem> getHolderClass(int position) {
        return getViewHolderClass(position);
    }

    default Class<? extends BaseAdapterItem> getViewHolderClass(int position) {
        return getItemViewHolderClass(position);
    }

    default Class<? extends BaseAdapterItem> getItemViewHolderClass(int position) {
        return viewHolderAtPosition(position);
    }

    default Class<? extends BaseAdapterItem> viewHolderAtPosition(int position) {
        // The holder-class chain ends in null, so an implementation has to override one of its
        // names.
        return null;
    }

    default boolean isEnabled() {
        return isSelectable();
    }

    default boolean isSelectable() {
        return enabled();
    }

    default boolean enabled() {
        return true;
    }
}
