package pelmebex.so.util.view.drawunlock;

/**
 * 解锁动作侦听器
 * 
 */
public interface UnlockListener {
	/**
	 * 解锁事件触发之后调用的方法
	 */
	boolean onUnlock();
}
