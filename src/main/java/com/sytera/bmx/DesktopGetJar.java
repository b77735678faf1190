/*
 * Simulates purchasing on the desktop: purchaseItem opens a small AWT window asking for
 * confirmation, and confirming records the item, increments its count and fires the registered
 * callback. getAmountPurchased reads those counts, which live in static maps that each new
 * instance resets.
 */
package com.sytera.bmx;

import com.sytera.getjar.GetJarCallback;
import com.sytera.getjar.GetJarInterface;
import com.sytera.wgr.inapp.GetJarConstants;

import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DesktopGetJar implements GetJarInterface {

	private static ArrayList<String> items;
	private GetJarCallback callback;

	private static Map<String, Integer> purchases;

	public DesktopGetJar() {
		items = new ArrayList<String>();
		purchases = new HashMap<String, Integer>();
	}

	@Override
	public void purchaseItem(int which) {

		final String item = GetJarConstants.CONSUMABLE_PRODUCT_NAMES[which];

		final Frame f = new Frame();

		f.setLayout(new FlowLayout());
		f.setTitle("Getjar simulator");

		TextField text = new TextField("you want to buy "
				+ item + "?");

		f.add(text);

		Button ok = new Button("ok");
		ok.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				// This runs on the AWT event thread, so the callback below fires there too; a
				// first purchase finds no count, treats it as 0 and stores 1.
				items.add(item);

				Integer amount = purchases.get(item);

				if (amount == null)
					amount = 0;

				purchases.put(item, amount + 1);

				if (callback != null)
					callback.handleCallback();

				f.setVisible(false);

			}
		});
		Button no = new Button("No");
		no.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				f.setVisible(false);

			}
		});

		f.add(ok);
		f.add(no);

		f.pack();
		f.setVisible(true);

		f.setLocation(new Point(500, 500));

	}

	@Override
	public int getAmountPurchased(String target) {

		Integer amount = purchases.get(target);

		// Items that were never confirmed report 0 rather than null.
		if (amount == null)
			amount = 0;
		return amount;
	}

	@Override
	public void setCallback(GetJarCallback callback) {
		this.callback = callback;

	}

}
