/*
 * A mutable event payload; position is 0 until assigned.
 */
package com.pellanix.basecommonlib.widget.photoSelector.event;

/**
 * 删除已选图片的事件(EventBus), position 为图片在列表中的位置
 */
public class DelPhotoEvent {
    public int position;
}
