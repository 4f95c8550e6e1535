/*
 * Switches an AmountTotals row between collapsed and expanded on click, writing expandState back
 * to the item so MonthStatAdapter restores the same state when it rebinds. Expanding shows the
 * nested record list when hasDetails is 1 and the empty text otherwise. Collapsing hides both, and
 * the icon then follows the new state.
 */
package pelmebex.so.com.android.account.adapter;

import android.view.View;

import pelmebex.so.com.android.R;

final class ToggleClickListener implements View.OnClickListener {

	final MonthStatAdapter owner;

	private final AmountTotals item;

	private final AccountViewHolder holder;

	ToggleClickListener(MonthStatAdapter owner, AmountTotals item, AccountViewHolder holder) {

		this.owner = owner;
		this.item = item;

		this.holder =holder;
	}

	@Override
	public final void onClick(View v) {

		/**
		 * Alter the visibility state of the list.
		 */
		if (item.expandState == 0) {

			if (item.hasDetails == 1) {
				holder.detailList.setVisibility(View.VISIBLE);
			} else {
				holder.emptyView.setVisibility(View.VISIBLE);
			}

			item.expandState = 1;
		} else {

			holder.detailList.setVisibility(View.GONE);
			holder.emptyView.setVisibility(View.GONE);

			item.expandState = 0;
		}

		if (item.expandState == 0) {
			holder.toggleButton.setImageResource(R.drawable.btn_open);
		} else {
			holder.toggleButton.setImageResource(R.drawable.btn_close);
		}
	}
}
