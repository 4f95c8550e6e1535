package pelmebex.so.com.android.more;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.activitys.OperatorActivity;

public class CalculatorTest extends MoreTestBase {
	private OperatorActivity calc;

	@Before
	public void openFromMore() {
		Intent intent = tapRow(openMore(), "计算器");
		assertEquals(OperatorActivity.class.getName(), intent.getComponent().getClassName());
		calc = Robolectric.buildActivity(OperatorActivity.class, intent).setup().get();
	}

	/** Presses the keys: digits, + - * / = ., E for CE, C for C (退格), r for √, s for x². */
	private String press(String keys) {
		String all = "0123456789+-*/=.ECrs";
		int[] ids = { R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6,
				R.id.button7, R.id.button8, R.id.button9, R.id.button01, R.id.button02, R.id.button03, R.id.button04,
				R.id.button05, R.id.button06, R.id.buttonce, R.id.buttonc, R.id.kaifang, R.id.pingfang };
		for (char c : keys.toCharArray()) {
			calc.findViewById(ids[all.indexOf(c)]).performClick();
		}
		return ((EditText) calc.findViewById(R.id.textView1)).getText().toString();
	}

	@Test
	public void timesAndDivideGoBeforePlusAndMinus() {
		assertEquals("1+2*3", press("1+2*3"));
		assertEquals("7.0", press("="));
		assertEquals("6.0", press("E8-6/3="));
		assertEquals("-4.0", press("E-2*2="));
		// results keep two decimals
		assertEquals("3.33", press("E10/3="));
		assertEquals("2.25", press("E1.5*1.5="));
	}

	@Test
	public void divisionByZeroKeepsTheLeftNumberAndAnUnfinishedSumGivesZero() {
		assertEquals("5.0", press("5/0="));
		assertEquals("9.0", press("E4+5/0="));
		// = waits while the sum ends with an operator; √ of it is an error shown as 0.0
		assertEquals("1+", press("E1+="));
		assertEquals("0.0", press("r"));
	}

	@Test
	public void squareRootAndSquareWorkOutTheSumFirst() {
		assertEquals("4.0", press("16r"));
		assertEquals("2.25", press("E1.5s"));
		assertEquals("3.0", press("E2+7r"));
		assertEquals("1.41", press("E2r"));
	}

	@Test
	public void editingKeys() {
		// an operator cannot start the sum except a minus; a second operator replaces the first
		assertEquals("", press("+"));
		assertEquals("-", press("-+"));
		assertEquals("12*", press("E12+*"));
		// C takes back the last key, a number gets one point only, CE clears all
		assertEquals("12", press("C"));
		assertEquals("12.5", press("..5."));
		assertEquals("", press("E"));
	}
}
