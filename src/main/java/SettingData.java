public class SettingData
{
	public String identifier;
	public String value;
	public int record_id;
	
	public SettingData(String identifier, String value)
	{
		this.identifier = identifier;
		this.value = value;
	}
	/**
	 * Parses the "identifier:value" form that toString writes, splitting at the first colon.
	 */
	public SettingData(int record_id, String in)
	{
		int seperator = in.indexOf(':');
		this.record_id = record_id;
		identifier = in.substring(0, seperator);
		value = in.substring(seperator + 1);
	}
	public String toString()
	{
		return identifier + ':' + value;
	}
}
