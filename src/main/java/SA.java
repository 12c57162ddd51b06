/*
 * Saves and restores the game state held in MAIN's static fields to a record store named "temp",
 * as one fixed-layout byte record. save() packs ints as four big-endian bytes, boolean grids as
 * one bit per cell and area as two bits per cell, then replaces the whole store. load() reads the
 * first record back through the same offsets into MAIN and recounts the tallies areaBnum and Bnum.
 * hasSave(), save() and load() each open the store into the shared field sa and close it through
 * close(), so the store is not left open between calls.
 */
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class SA {
	/**
	 * Handle of the store most recently opened by any method here; close() acts on whatever it
	 * holds, and it is not reset to null after closing.
	 */
	RecordStore sa = null;
	/**
	 * Work buffer shared by save() and load(); each sets it to null after a successful pass.
	 */
	byte[] tempdata;

	SA() {

	}

	/**
	 * Opens "temp" (creating it if absent) and reports whether it holds at least one record; any
	 * RecordStoreException yields false.
	 */
	public boolean hasSave() {
		boolean flag = false;
		try {
			sa = RecordStore.openRecordStore("temp", true);
			// レコードを列挙して空か否か判定
			RecordEnumeration re = sa.enumerateRecords(null, null,
					false);
			flag = re.hasNextElement();
			// Closing here lets save() call delete() right after this, since deleting an open
			// store fails.
			close();
		} catch (RecordStoreException e) {

		}
		return flag;
	}

	/**
	 * Packs the MAIN state into one 9170-byte record. Ints are stored big-endian. Layout: bd
	 * 0..7999, road 8000..8383, gold..wea 8384..8427, area 8428..8927, ocoat 8928..8931, river
	 * 8932..9059, gtime 9060..9062, rate 9063, morale 9064, 12 bytes per side 9065..9100, message
	 * 9101..9168, gtime[0] high byte 9169. load() must use the same offsets.
	 */
	public void save() {
		// RecordStoreに保存
		tempdata = new byte[9170];

		try {
			// Each of the 2000 bd ints takes four bytes, highest byte first, filling bytes
			// 0..7999.
			for (int i = 0; i < 2000; i++) {
				// bd[2000]
				tempdata[i * 4] = (byte) (MAIN.bd[i] >> 24 & 0xff);
				tempdata[i * 4 + 1] = (byte) (MAIN.bd[i] >> 16 & 0xff);
				tempdata[i * 4 + 2] = (byte) (MAIN.bd[i] >> 8 & 0xff);
				tempdata[i * 4 + 3] = (byte) (MAIN.bd[i] & 0xff);
			}
			// Row i of road fills bytes 8000+128*i onward, eight cells per byte with the lowest
			// index in bit 7; for example road[1][10] lands in byte 8129, bit 5.
			for (int i = 0; i < 3; i++) {
				// road[3][1024]を1ビットずつ詰める
				for (int j = 0; j < 128; j++) {
					tempdata[j + 128 * i + 8000] = (byte) (((MAIN.road[i][j * 8] ? 1
							: 0) << 7 & 0xff)
							+ ((MAIN.road[i][j * 8 + 1] ? 1 : 0) << 6 & 0xff)
							+ ((MAIN.road[i][j * 8 + 2] ? 1 : 0) << 5 & 0xff)
							+ ((MAIN.road[i][j * 8 + 3] ? 1 : 0) << 4 & 0xff)
							+ ((MAIN.road[i][j * 8 + 4] ? 1 : 0) << 3 & 0xff)
							+ ((MAIN.road[i][j * 8 + 5] ? 1 : 0) << 2 & 0xff)
							+ ((MAIN.road[i][j * 8 + 6] ? 1 : 0) << 1 & 0xff) + ((MAIN.road[i][j * 8 + 7] ? 1
							: 0) & 0xff));
				}
			}
			// gold through wea are eleven ints written back to back, four bytes each, from 8384 to
			// 8427.
			tempdata[8384] = (byte) (MAIN.gold >> 24 & 0xff);
			tempdata[8385] = (byte) (MAIN.gold >> 16 & 0xff);
			tempdata[8386] = (byte) (MAIN.gold >> 8 & 0xff);
			tempdata[8387] = (byte) (MAIN.gold & 0xff);
			tempdata[8388] = (byte) (MAIN.wood >> 24 & 0xff);
			tempdata[8389] = (byte) (MAIN.wood >> 16 & 0xff);
			tempdata[8390] = (byte) (MAIN.wood >> 8 & 0xff);
			tempdata[8391] = (byte) (MAIN.wood & 0xff);
			tempdata[8392] = (byte) (MAIN.coat >> 24 & 0xff);
			tempdata[8393] = (byte) (MAIN.coat >> 16 & 0xff);
			tempdata[8394] = (byte) (MAIN.coat >> 8 & 0xff);
			tempdata[8395] = (byte) (MAIN.coat & 0xff);
			tempdata[8396] = (byte) (MAIN.food >> 24 & 0xff);
			tempdata[8397] = (byte) (MAIN.food >> 16 & 0xff);
			tempdata[8398] = (byte) (MAIN.food >> 8 & 0xff);
			tempdata[8399] = (byte) (MAIN.food & 0xff);
			tempdata[8400] = (byte) (MAIN.popu >> 24 & 0xff);
			tempdata[8401] = (byte) (MAIN.popu >> 16 & 0xff);
			tempdata[8402] = (byte) (MAIN.popu >> 8 & 0xff);
			tempdata[8403] = (byte) (MAIN.popu & 0xff);
			tempdata[8404] = (byte) (MAIN.idler >> 24 & 0xff);
			tempdata[8405] = (byte) (MAIN.idler >> 16 & 0xff);
			tempdata[8406] = (byte) (MAIN.idler >> 8 & 0xff);
			tempdata[8407] = (byte) (MAIN.idler & 0xff);
			tempdata[8408] = (byte) (MAIN.army >> 24 & 0xff);
			tempdata[8409] = (byte) (MAIN.army >> 16 & 0xff);
			tempdata[8410] = (byte) (MAIN.army >> 8 & 0xff);
			tempdata[8411] = (byte) (MAIN.army & 0xff);
			tempdata[8412] = (byte) (MAIN.sufferpopu[0] >> 24 & 0xff);
			tempdata[8413] = (byte) (MAIN.sufferpopu[0] >> 16 & 0xff);
			tempdata[8414] = (byte) (MAIN.sufferpopu[0] >> 8 & 0xff);
			tempdata[8415] = (byte) (MAIN.sufferpopu[0] & 0xff);
			tempdata[8416] = (byte) (MAIN.sufferpopu[1] >> 24 & 0xff);
			tempdata[8417] = (byte) (MAIN.sufferpopu[1] >> 16 & 0xff);
			tempdata[8418] = (byte) (MAIN.sufferpopu[1] >> 8 & 0xff);
			tempdata[8419] = (byte) (MAIN.sufferpopu[1] & 0xff);
			tempdata[8420] = (byte) (MAIN.iron >> 24 & 0xff);
			tempdata[8421] = (byte) (MAIN.iron >> 16 & 0xff);
			tempdata[8422] = (byte) (MAIN.iron >> 8 & 0xff);
			tempdata[8423] = (byte) (MAIN.iron & 0xff);
			tempdata[8424] = (byte) (MAIN.wea >> 24 & 0xff);
			tempdata[8425] = (byte) (MAIN.wea >> 16 & 0xff);
			tempdata[8426] = (byte) (MAIN.wea >> 8 & 0xff);
			tempdata[8427] = (byte) (MAIN.wea & 0xff);
			// Four area cells share one byte, cell i*4 in the top two bits; only values 0..3 fit,
			// because load() masks each cell with 3.
			for (int i = 0; i < 500; i++) {
				tempdata[8428 + i] = (byte) (((MAIN.area[i * 4] << 6) & 0xff)
						+ ((MAIN.area[i * 4 + 1] << 4) & 0xff)
						+ ((MAIN.area[i * 4 + 2] << 2) & 0xff) + (MAIN.area[i * 4 + 3] & 0xff));
			}
			tempdata[8928] = (byte) (MAIN.ocoat >> 24 & 0xff);
			tempdata[8929] = (byte) (MAIN.ocoat >> 16 & 0xff);
			tempdata[8930] = (byte) (MAIN.ocoat >> 8 & 0xff);
			tempdata[8931] = (byte) (MAIN.ocoat & 0xff);
			// river uses the same bit order as road: cell i*8 sits in bit 7 of byte 8932+i.
			for (int i = 0; i < 128; i++) {
				tempdata[8932 + i] = (byte) ((MAIN.river[i * 8] ? (1 << 7)
						: 0)
						+ (MAIN.river[i * 8 + 1] ? (1 << 6) : 0)
						+ (MAIN.river[i * 8 + 2] ? (1 << 5) : 0)
						+ (MAIN.river[i * 8 + 3] ? (1 << 4) : 0)
						+ (MAIN.river[i * 8 + 4] ? (1 << 3) : 0)
						+ (MAIN.river[i * 8 + 5] ? (1 << 2) : 0)
						+ (MAIN.river[i * 8 + 6] ? (1 << 1) : 0)
						+ (MAIN.river[i * 8 + 7] ? (1) : 0 & 0xff));
			}
			// Only the low byte of each gtime entry goes here; the high byte of gtime[0] is stored
			// separately at 9169, so gtime[1] and gtime[2] keep just 8 bits.
			for (int i = 0; i < 3; i++) {
				tempdata[i + 9060] = (byte) (MAIN.gtime[i] & 0xff);
			}
			// rate and morale are cut to one byte each, and load() reads them back as 0..255, so a
			// value of 300 would return as 44.
			tempdata[9063] = (byte) MAIN.rate;
			tempdata[9064] = (byte) MAIN.morale;
			// Each of the three sides takes a 12-byte block: friend, ally and two enemyGive
			// entries as single bytes, then enemyPopu and enemyArmy as four-byte ints.
			for (int i = 0; i < 3; i++) {
				tempdata[9065 + 12 * i] = (byte) MAIN.friend[i];
				tempdata[9065 + 12 * i + 1] = (byte) MAIN.ally[i];
				tempdata[9065 + 12 * i + 2] = (byte) MAIN.enemyGive[i];
				tempdata[9065 + 12 * i + 3] = (byte) MAIN.enemyGive[i + 3];
				tempdata[9065 + 12 * i + 4] = (byte) (MAIN.enemyPopu[i] >> 24 & 0xff);
				tempdata[9065 + 12 * i + 5] = (byte) (MAIN.enemyPopu[i] >> 16 & 0xff);
				tempdata[9065 + 12 * i + 6] = (byte) (MAIN.enemyPopu[i] >> 8 & 0xff);
				tempdata[9065 + 12 * i + 7] = (byte) (MAIN.enemyPopu[i] & 0xff);
				tempdata[9065 + 12 * i + 8] = (byte) (MAIN.enemyArmy[i] >> 24 & 0xff);
				tempdata[9065 + 12 * i + 9] = (byte) (MAIN.enemyArmy[i] >> 16 & 0xff);
				tempdata[9065 + 12 * i + 10] = (byte) (MAIN.enemyArmy[i] >> 8 & 0xff);
				tempdata[9065 + 12 * i + 11] = (byte) (MAIN.enemyArmy[i] & 0xff);
			}
			// The 17 message ints take bytes 9101..9168.
			for (int i = 0; i < 17; i++) {
				tempdata[9101 + 4 * i] = (byte) (MAIN.message[i] >> 24 & 0xff);
				tempdata[9101 + 4 * i + 1] = (byte) (MAIN.message[i] >> 16 & 0xff);
				tempdata[9101 + 4 * i + 2] = (byte) (MAIN.message[i] >> 8 & 0xff);
				tempdata[9101 + 4 * i + 3] = (byte) (MAIN.message[i] & 0xff);
			}

			// gtime[0]の上位バイト
			tempdata[9169] = (byte) (MAIN.gtime[0] >> 8 & 0xff);

			// The whole store is deleted and recreated so that it holds exactly one record, since
			// load() reads only the first enumerated record. hasSave() closes the store first, which
			// matters because deleting an open store fails.
			if (hasSave()) {
				// An existing store is dropped and opened again, so addRecord always writes into
				// an empty store.
				delete();
				sa = RecordStore.openRecordStore("temp", true);
				sa.addRecord(tempdata, 0, tempdata.length);
				close();
			} else {
				sa = RecordStore.openRecordStore("temp", true);
				sa.addRecord(tempdata, 0, tempdata.length);
				close();
			}
			// If a MAIN array is null, the NullPointerException arises while packing, before any
			// store call, so the old record stays unchanged.
			tempdata = null;
		} catch (NullPointerException e) {
		} catch (RecordStoreException e) {
			// Any store failure still releases the handle.
			close();
		}

	}

	/**
	 * Restores MAIN from the record written by save(). With an empty store, nextRecordId throws
	 * InvalidRecordIDException, a RecordStoreException. Then areaBnum is left zeroed, the other
	 * fields keep their old values, and the store is closed all the same.
	 */
	public void load() {
		// The area tallies are cleared before the try, so they are zero even when no record can be
		// read.
		for(int i=0;i<3;i++) MAIN.areaBnum[i]=0;
		try {
			sa = RecordStore.openRecordStore("temp", true);
			// Only the first enumerated record is used; save() keeps the store at exactly one
			// record.
			int recID = sa.enumerateRecords(null, null, false)
					.nextRecordId();
			tempdata = sa.getRecord(recID);
			// Each int is rebuilt from four bytes; the masks undo sign extension, so byte 0xFF
			// (-1) shifted by 16 and masked gives 0x00FF0000, not 0xFFFF0000.
			for (int i = 0; i < 2000; i++) {
				// bd[2000]
				MAIN.bd[i] = ((tempdata[i * 4] << 24 & 0xff000000)
						+ (tempdata[i * 4 + 1] << 16 & 0xff0000)
						+ (tempdata[i * 4 + 2] << 8 & 0xff00) + (tempdata[i * 4 + 3] & 0xff));
				// Bnum is raised once for each non-zero bd cell, added to whatever value it
				// already held.
				if(MAIN.bd[i]!=0) MAIN.Bnum++; 
			}
			for (int i = 0; i < 3; i++) {
				// road[3][1024]を1ビットずつ復元する
				for (int j = 0; j < 1024; j++) {
					// i*1024/8 equals 128*i, the row's start offset used by save(); bit 7 - j%8
					// matches save()'s most-significant-first order.
					MAIN.road[i][j] = ((tempdata[i*1024/8+j / 8 + 8000] >> (7 - j % 8)) & 1) == 1;
				}
			}
			// These eleven reads mirror the writes at 8384..8427 in the same order.
			MAIN.gold = ((tempdata[8384] << 24 & 0xff000000)
					+ (tempdata[8385] << 16 & 0xff0000)
					+ (tempdata[8386] << 8 & 0xff00) + (tempdata[8387] & 0xff));
			MAIN.wood = ((tempdata[8388] << 24 & 0xff000000)
					+ (tempdata[8389] << 16 & 0xff0000)
					+ (tempdata[8390] << 8 & 0xff00) + (tempdata[8391] & 0xff));
			MAIN.coat = ((tempdata[8392] << 24 & 0xff000000)
					+ (tempdata[8393] << 16 & 0xff0000)
					+ (tempdata[8394] << 8 & 0xff00) + (tempdata[8395] & 0xff));
			MAIN.food = ((tempdata[8396] << 24 & 0xff000000)
					+ (tempdata[8397] << 16 & 0xff0000)
					+ (tempdata[8398] << 8 & 0xff00) + (tempdata[8399] & 0xff));
			MAIN.popu = ((tempdata[8400] << 24 & 0xff000000)
					+ (tempdata[8401] << 16 & 0xff0000)
					+ (tempdata[8402] << 8 & 0xff00) + (tempdata[8403] & 0xff));
			MAIN.idler = ((tempdata[8404] << 24 & 0xff000000)
					+ (tempdata[8405] << 16 & 0xff0000)
					+ (tempdata[8406] << 8 & 0xff00) + (tempdata[8407] & 0xff));
			MAIN.army = ((tempdata[8408] << 24 & 0xff000000)
					+ (tempdata[8409] << 16 & 0xff0000)
					+ (tempdata[8410] << 8 & 0xff00) + (tempdata[8411] & 0xff));
			MAIN.sufferpopu[0] = ((tempdata[8412] << 24 & 0xff000000)
					+ (tempdata[8413] << 16 & 0xff0000)
					+ (tempdata[8414] << 8 & 0xff00) + (tempdata[8415] & 0xff));
			MAIN.sufferpopu[1] = ((tempdata[8416] << 24 & 0xff000000)
					+ (tempdata[8417] << 16 & 0xff0000)
					+ (tempdata[8418] << 8 & 0xff00) + (tempdata[8419] & 0xff));
			MAIN.iron = ((tempdata[8420] << 24 & 0xff000000)
					+ (tempdata[8421] << 16 & 0xff0000)
					+ (tempdata[8422] << 8 & 0xff00) + (tempdata[8423] & 0xff));
			MAIN.wea = ((tempdata[8424] << 24 & 0xff000000)
					+ (tempdata[8425] << 16 & 0xff0000)
					+ (tempdata[8426] << 8 & 0xff00) + (tempdata[8427] & 0xff));
			for (int i = 0; i < 2000; i++) {
				// Cell i comes from byte 8428 + i/4 at shift 6 - 2*(i%4); for example i=5 reads
				// byte 8429 shifted right by 4, masked to 0..3.
				MAIN.area[i] = (byte)((tempdata[i / 4 + 8428] >> (6 - (i % 4)*2)) & 3);
				// Cells with value 0 are not counted; values 1, 2 and 3 each have their own tally.
				if(MAIN.area[i]==1) MAIN.areaBnum[0]++;
				else if(MAIN.area[i]==2) MAIN.areaBnum[1]++;
				else if(MAIN.area[i]==3) MAIN.areaBnum[2]++;
			}
			MAIN.ocoat = ((tempdata[8928] << 24 & 0xff000000)
					+ (tempdata[8929] << 16 & 0xff0000)
					+ (tempdata[8930] << 8 & 0xff00) + (tempdata[8931] & 0xff));
			// river bits are read most-significant-first, the same order save() uses.
			for (int i = 0; i < 1024; i++) {
				MAIN.river[i] = ((tempdata[i / 8 + 8932] >> (7 - i % 8)) & 1) == 1;
			}

			for (int i = 0; i < 3; i++) {
				// These are the low bytes only; gtime[0] gets its high byte added after the other
				// fields are read.
				MAIN.gtime[i] = tempdata[i + 9060] & 0xff;
			}

			// Single-byte fields come back unsigned, so a stored -1 returns as 255.
			MAIN.rate = tempdata[9063] & 0xff;
			MAIN.morale = tempdata[9064] & 0xff;
			// Offsets repeat save()'s 12-byte-per-side blocks starting at 9065.
			for (int i = 0; i < 3; i++) {
				MAIN.friend[i] = tempdata[9065 + 12 * i] & 0xff;
				MAIN.ally[i] = tempdata[9065 + 12 * i + 1] & 0xff;
				MAIN.enemyGive[i] = tempdata[9065 + 12 * i + 2] & 0xff;
				MAIN.enemyGive[i + 3] = tempdata[9065 + 12 * i + 3] & 0xff;
				MAIN.enemyPopu[i] = ((tempdata[9065 + 12 * i + 4] << 24 & 0xff000000)
						+ (tempdata[9065 + 12 * i + 5] << 16 & 0xff0000)
						+ (tempdata[9065 + 12 * i + 6] << 8 & 0xff00) + (tempdata[9065 + 12
						* i + 7] & 0xff));
				MAIN.enemyArmy[i] = ((tempdata[9065 + 12 * i + 8] << 24 & 0xff000000)
						+ (tempdata[9065 + 12 * i + 9] << 16 & 0xff0000)
						+ (tempdata[9065 + 12 * i + 10] << 8 & 0xff00) + (tempdata[9065 + 12
						* i + 11] & 0xff));
			}
			// message ints are rebuilt the same way as bd, from 9101 onward.
			for (int i = 0; i < 17; i++) {
				MAIN.message[i] = ((tempdata[9101 + 4 * i] << 24 & 0xff000000)
						+ (tempdata[9101 + 4 * i + 1] << 16 & 0xff0000)
						+ (tempdata[9101 + 4 * i + 2] << 8 & 0xff00) + (tempdata[9101 + 4
						* i + 3] & 0xff));
			}
			
			// gtime[0]の上位バイトを加える
			MAIN.gtime[0] += tempdata[9169] << 8 & 0xff00;
			// On a failed read the buffer and earlier assignments are left as they were, and only
			// close() runs.
			tempdata = null;
			close();
		} catch (RecordStoreException e) {
			close();
		}
	}

	/**
	 * Removes the whole "temp" store; a failure, such as a missing or still open store, is only
	 * printed to stderr.
	 */
	public void delete() {
		// テンポラリ・レコードストアを削除する
		try {
			RecordStore.deleteRecordStore("temp");
		} catch (RecordStoreException e) {
			System.err.println(e.getMessage());
		}
	}

	/**
	 * Does nothing when no store was ever opened, and ignores a failure to close.
	 */
	public void close() {
		try {
			if (sa != null) {
				sa.closeRecordStore();
			}
		} catch (RecordStoreException e) {
		}
	}
}
