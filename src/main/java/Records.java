/*
 * Stores one long, the birth date in milliseconds, as record 1 of the record store "birth". Each
 * call opens the store, creating it if absent, and closes it again. Failures are swallowed: a read
 * then returns 0, and a save is dropped.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

	class Records
	{
		private RecordStore recordStore = null;
		
		
		public Records()
		{
			
		}
		
		public long read_birthdate() {
			long birthdate = 0;
			try {
				recordStore = RecordStore.openRecordStore("birth", true);
				// An empty store reads as 0, the same value returned after any failure.
				if (recordStore.getNumRecords() == 0) {
					birthdate = 0;	
				} else {
					ByteArrayInputStream bais = new ByteArrayInputStream(recordStore.getRecord(1));
					DataInputStream inputStream = new DataInputStream(bais);
				
					try {
						birthdate =  inputStream.readLong();
					} catch (EOFException eofe) {
					} catch (IOException ioe) { }
				}	
				recordStore.closeRecordStore();
			} catch (Exception e) { }
			return birthdate;
		}
		
		public void save_birthdate(long birthdate) {
			try {
				recordStore = RecordStore.openRecordStore("birth", true);
					ByteArrayOutputStream baos =
						new ByteArrayOutputStream();
					DataOutputStream outputStream =
						new DataOutputStream(baos);
						try {
							outputStream.writeLong(birthdate);
						} catch (IOException ioe) { }
					byte[] b = baos.toByteArray();
						
						// The first save adds the record, and record IDs start at 1; later saves
						// overwrite ID 1, so the store keeps a single record.
						if (recordStore.getNumRecords() == 0) {
							recordStore.addRecord(b, 0, b.length);
						} else {
							recordStore.setRecord(1, b, 0, b.length);
						}
				recordStore.closeRecordStore();
			} catch (Exception e) { }	
		}
	}
