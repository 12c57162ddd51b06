package com.brabetix.billing.midp;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Stand-in for the trial SDK's launch-count trial, which no registry serves. The number of
 * launches is kept in a record store; once it has reached MasUrl.MAS_EXPIRATION_LAUNCHES the
 * trial has expired and MasUrl.DISPLAY_MESSAGE is shown instead of the application.
 */
public class TrialOnLaunches {

	private static final String STORE = "MasLaunches";

	/**
	 * Returns true, with the expiry message on the MIDlet's display, when the launches already
	 * recorded have reached MasUrl.MAS_EXPIRATION_LAUNCHES. A store that cannot be read counts as
	 * expired.
	 */
	public static boolean expirationOnLaunches(MIDlet midlet) {
		int launches;
		try {
			launches = launches();
		} catch (RecordStoreException e) {
			launches = Integer.MAX_VALUE;
		}
		if (launches < MasUrl.MAS_EXPIRATION_LAUNCHES)
			return false;
		Form expired = new Form("");
		expired.append(MasUrl.DISPLAY_MESSAGE);
		Display.getDisplay(midlet).setCurrent(expired);
		return true;
	}

	/**
	 * Records this launch.
	 */
	public static void setIsCheckedExpiration() {
		try {
			byte[] count = String.valueOf(launches() + 1).getBytes();
			RecordStore store = RecordStore.openRecordStore(STORE, true);
			if (store.getNumRecords() == 0)
				store.addRecord(count, 0, count.length);
			else
				store.setRecord(1, count, 0, count.length);
			store.closeRecordStore();
		} catch (RecordStoreException e) {
		}
	}

	private static int launches() throws RecordStoreException {
		RecordStore store = RecordStore.openRecordStore(STORE, true);
		try {
			return store.getNumRecords() == 0 ? 0 : Integer.parseInt(new String(store.getRecord(1)));
		} finally {
			store.closeRecordStore();
		}
	}
}
