/*
 * Holds one programme row's event ID, title, time and type as strings, with plain getters and
 * setters and no checking.
 */
package arai.expoapp;

public class ProgramRowItem
{
	String event_id = "";
	String title = "";
	String time = "";
	String type = "";
	
	
	/**
	 * Overwrites the empty defaults with the given values, so a null argument is stored as null.
	 */
	public ProgramRowItem( String event_id,String title,String time, String type)
{
   this.event_id=event_id;
   this.title = title;
   this.time=time;
   this.type=type;
  }
  public void set_event_id(String event_id) 
{
	this.event_id=event_id;
   }
  
   public String get_event_id() 
   	{
	return event_id;
   }
   
   public void set_title(String title) 
{
	this.title=title;
   }
  
   public String get_title() 
   	{
	return title;
   }
  
   public void set_time(String time) 
{
	this.time=time;
   }
   
   public String get_time() 
   	{
	return time;
   }
   
   public void set_type(String type)
{
	this.type=type;
   }
   public String get_type() 
   	{
	return type;
   }
}
