/*
 * Holds the seven text values of one exhibitor row (id, name, description, stall number, image,
 * link and map), set by the constructor and read or replaced through paired getters and setters.
 * StallList builds one per database record and its adapter reads them to fill a row.
 */
package arai.expoapp;

public class StallRowItem 
{
  private String stall_name;
  private String stall_info;
  private String stall_number;
  private String stall_image;
  private String stall_id;
  private String stall_link,stall_map;

  /**
   * Parameter order differs from field order: id comes first, then name, info, number, image,
   * link, map, and callers must pass values in this order.
   */
  public StallRowItem(String stall_id,String stall_name,String stall_info,String stall_number,String stall_image,String stall_link,String stall_map)
  {
    this.stall_name = stall_name;
    this.stall_info = stall_info;
    this.stall_number = stall_number;
    this.stall_image = stall_image;
    this.stall_id=stall_id;
    this.stall_link=stall_link;
    this.stall_map=stall_map;
     
  }
  
  public String getStall_ID() {
	    return stall_id;
	  }
  public void setStall_ID(String stall_id) {
	    this.stall_id = stall_id;
	  }
  
  public String getStall_Name() {
	    return stall_name;
	  }
  public void setStall_Name(String stall_name) {
	    this.stall_name = stall_name;
	  }
  
  public String getStall_Info() {
	    return stall_info;
	  }

	  public void setStall_Info(String stall_info) {
	    this.stall_info = stall_info;
	  }
  
  public String getStall_Number() {
	    return stall_number;
	  }

	  public void setStall_Number(String stall_number) {
	    this.stall_number = stall_number;
	  }
	  
  public String getStall_Image() {
	    return stall_image;
	  }

	  public void setStall_Image(String stall_image) {
	    this.stall_image = stall_image;
	  }
  
  public String getStall_Map() {
	    return stall_map;
	  }

	  public void setStall_Map(String stall_map) {
	    this.stall_map = stall_map;
	  }
	  
  public String getStall_Link() {
	    return stall_link;
	  }

	  public void setStall_Link(String stall_link) {
	    this.stall_link = stall_link;
	  }
	 
}
