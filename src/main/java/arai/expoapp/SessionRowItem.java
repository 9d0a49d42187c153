/*
 * Holds one session row's seven text fields, copied from a database row map by SessionList and
 * read back by its adapter through the get_ methods.
 */
package arai.expoapp;

public class SessionRowItem
{
	/**
	 * Fields start as empty strings, but the constructor overwrites all seven, so a null argument
	 * leaves that field null.
	 */
	String event_id="",topic="",time="",location="",flag="",speaker_id="",speaker_name="";
	
	/**
	 * Callers pass the seven values positionally, so swapping two arguments silently swaps those
	 * columns on screen.
	 */
	public SessionRowItem(String event_id,String topic,String time,String location,String flag,String speaker_id,String speaker_name)
	{
		this.event_id=event_id;
		this.topic=topic;
		this.time=time;
		this.location=location;
		this.flag=flag;
		this.speaker_id=speaker_id;
		this.speaker_name=speaker_name;
	}
	
	public void set_event_id(String event_id){this.event_id=event_id;}
	public String get_event_id(){return this.event_id;}
	
	public void set_location(String location){this.location=location;}
	public String get_location(){return this.location;}
	
	public void set_time(String time){this.time=time;}
	public String get_time(){return this.time;}
	
	public void set_topic(String topic){this.topic=topic;}
	public String get_topic(){return this.topic;}
	
	public void set_flag(String flag){this.flag=flag;}
	public String get_flag(){return this.flag;}
	
	public void set_speaker_id(String speaker_id){this.speaker_id=speaker_id;}
	public String get_speaker_id(){return this.speaker_id;}
	
	public void set_speaker_name(String speaker_name){this.speaker_name=speaker_name;}
	public String get_speaker_name(){return this.speaker_name;}
}
