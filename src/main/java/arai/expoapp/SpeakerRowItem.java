/*
 * Holds one speaker list row: the ID, name, image name and company strings taken from a database
 * row. They are exposed both as public fields and through getter and setter pairs that read and
 * write those same fields.
 */
package arai.expoapp;

public class SpeakerRowItem 
{
	public String ID;
	public String Name;
	public String Image;
	public String Company;

	public SpeakerRowItem(String ID ,String Name, String Image,String Company) 
	{
		this.ID = ID;
	    this.Name = Name;
	    this.Image = Image;
	    this.Company = Company;	    
	}
	
	public void setSpeaker_ID(String ID) 
	{
	    this.ID = ID;
	}
	
	public String getSpeaker_ID() 
	{
	    return ID;
	}
	public void setSpeaker_Name(String Name) 
	{
	    this.Name = Name;
	}
	
	public String getSpeaker_Name() 
	{
	    return Name;
	}
	
	public void setSpeaker_Image(String Image) 
	{
	    this.Image = Image;
	}
	
	public String getSpeaker_Image()
	{
	    return Image;
	}
	
	public void setSpeaker_Company(String Company) 
	{
	    this.Company = Company;
	}
	
	public String getSpeaker_Company()
	{
	    return Company;
	}
	
	
}
