/*
 * Holds one sponsor's name, web link and logo link as read from the database, for one row of the
 * sponsor list.
 */
package arai.expoapp;

public class SponsorRowItem {
	
	/**
	 * Defaults to "", but the constructor always overwrites these fields, so a null argument stays
	 * null.
	 */
	String sponsor_name="";
	String web_link="";
	String logo_link="";
	
	public SponsorRowItem(String sponsor_name,String web_link,String logo_link){
		this.sponsor_name=sponsor_name;
		this.web_link=web_link;
		this.logo_link=logo_link;
	}
	
	
	public void set_SponsorName(String sponsor_name) {
		this.sponsor_name = sponsor_name;
	}
	public String get_SponsorName() {
		return sponsor_name;
	}

	public void set_WebLink(String web_link) {
		this.web_link = web_link;
	}
	public String get_WebLink() {
		return web_link;
	}
	
	public void set_LogoLink(String logo_link) {
		this.logo_link = logo_link;
	}
	public String get_LogoLink() {
		return logo_link;
	}
	
	
	

}
