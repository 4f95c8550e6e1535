/*
 * Opens AccountInfoActivity for a record tapped in a month's nested list, passing its mid as the
 * "id" extra with request code 0. The adapter comes from the clicked AdapterView, so its items
 * must be AccountRecord objects. owner.context must be an Activity, or the cast throws
 * ClassCastException.
 */
package pelmebex.so.com.android.account.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import pelmebex.so.com.android.account.AccountInfoActivity;
import pelmebex.so.com.android.database.AccountRecord;

final class ItemClickListener implements AdapterView.OnItemClickListener {

	final  MonthStatAdapter owner;

	ItemClickListener(MonthStatAdapter owner) {

		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int index, long id) {

		Adapter adapter = adapterView.getAdapter();
		AccountRecord record = (AccountRecord) adapter.getItem(index);

		if (record != null) {

			Intent intent = new Intent(owner.context,AccountInfoActivity.class);
			intent.putExtra("id",record.mid);

			((Activity)owner.context).startActivityForResult(intent,0);
		}
	}
}
