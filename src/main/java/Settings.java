/*
 * Keeps string settings in a record store and mirrors them in a static Vector of SettingData,
 * loaded once on first use. getSetting and list_settings read only the Vector. setSetting changes
 * the Vector and writes the change to the store.
 */
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class Settings
{
	private static final String db_name = "minesweeper_settings";
	
	private static final int buffersize = 32;
	
	private static boolean settings_loaded = false;
	private static Vector settings;
	
	public static String getSetting(String identifier, String default_value)
	{
		// Without this load, settings would still be null when it is enumerated below.
		if(!settings_loaded)
			load_settings();
		
		Enumeration e = settings.elements();
		SettingData this_setting = null;
		SettingData temp;
		
		while(e.hasMoreElements())
		{
			temp = (SettingData)e.nextElement();
			
			// The search keeps going after a match, so if an identifier appears twice, the later
			// entry wins.
			if(identifier.equals(temp.identifier))
			{
				this_setting = temp;
			}
		}
		if(this_setting == null)
		{
			return default_value;
		}
		else
		{
			return this_setting.value;
		}		
	}
	
	public static void list_settings()
	{
		if(!settings_loaded)
			load_settings();
		
		System.out.println("Listing settings:");
		
		Enumeration e = settings.elements();
		SettingData temp;
		
		while(e.hasMoreElements())
		{
			temp = (SettingData)e.nextElement();
			System.out.println("\t" + temp.identifier + "\t" + temp.value);
		}	
		
	}
	
	public static void setSetting(String identifier, String value)
	{
		if(!settings_loaded)
			load_settings();
		
		RecordStore rs = null;
		
		try
		{
			rs = RecordStore.openRecordStore(db_name, true);
			
			Enumeration e = settings.elements();
			SettingData this_setting = null;
			SettingData temp;
			
			while(e.hasMoreElements())
			{
				temp = (SettingData)e.nextElement();
				
				if(identifier.equals(temp.identifier))
				{
					this_setting = temp;
				}
			}
			if(this_setting == null)
			{
				this_setting = new SettingData(identifier, value);
				byte[] buffer = this_setting.toString().getBytes();
				
				// The id from addRecord is kept so a later setSetting can overwrite this same
				// record.
				this_setting.record_id = rs.addRecord(buffer, 0, buffer.length);
				
				settings.addElement(this_setting);
			}
			else
			{
				this_setting.value = value;
				byte[] buffer = this_setting.toString().getBytes();
				
				// Overwrites in place, using the record id given at load or add time.
				rs.setRecord(this_setting.record_id, buffer, 0, buffer.length);
			}		
			rs.closeRecordStore();
		} 
		catch (RecordStoreException e) 
		{
			e.printStackTrace();		
			Scores.close(rs);
		}		
	}
	
	public static void load_settings()
	{
		if(settings_loaded)
			return;
		
		RecordStore rs = null;
		settings = new Vector();
		
		try 
		{	
			rs = RecordStore.openRecordStore(db_name, true);
			
			int nr = rs.getNumRecords();
			byte[] buffer = new byte[buffersize];
			
			// Record ids start at 1, so the loop reads ids 1 to nr.
			for(int i = 1;i <= nr; i++)
			{
                // The buffer only grows. For example, a 40-byte record replaces the 32-byte
                // buffer, and later records reuse the 40 bytes.
                if(rs.getRecordSize(i) > buffer.length)
                {
                    System.out.println("Default buffer too small, data was " + rs.getRecordSize(i) + " bytes.");
                    buffer = null;
                    buffer = new byte[rs.getRecordSize(i)];
                }
                // Only the returned length is decoded, so leftover bytes from an earlier, longer
                // record are ignored.
                int recordleght = rs.getRecord(i, buffer, 0);
                
                settings.addElement(new SettingData(i, new String(buffer, 0, recordleght)));
			}
			
			rs.closeRecordStore();
			
		} 
		catch (RecordStoreException e) 
		{
			e.printStackTrace();
			Scores.close(rs);
		}
        // This is set even after an exception, so a failed load leaves an empty list and is not
        // retried.
        settings_loaded = true;		
	}
}
