/*
 * Receives the new index each time the wheel's current item changes.
 */
package pelmebex.so.util.view.wheel;

/**
 * WheelView项目更改侦听器
 */
public interface OnItemSelectedListener {
    public void onItemSelected(int index);
}
