/*
 * Holds one product row from the database (id, name, icon URL, video URL and brochure URL) for
 * ProductAdapter to show. Its fields are public and also have plain setters and getters, and it
 * does no validation or conversion.
 */
package arai.expoapp;

public class ProductRowItem {
	public String product_id;
	public String product_name;
	public String product_icon_url;
	public String product_video_url;
	public String product_brochure;

	/**
	 * Parameters come in the order the ProductList call sites pass them: id, name, icon, video,
	 * brochure. Each value is stored as given, null included.
	 */
	public ProductRowItem(String product_id, String product_name, String product_icon_url, String product_video_url,
			String product_brochure) {

		this.product_id = product_id;
		this.product_name = product_name;
		this.product_icon_url = product_icon_url;
		this.product_video_url = product_video_url;
		this.product_brochure = product_brochure;

	}

	public void set_ProductID(String product_id) {
		this.product_id = product_id;
	}

	public String get_ProductID() {
		return this.product_id;
	}

	public void set_ProductName(String product_name) {
		this.product_name = product_name;
	}

	public String get_ProductName() {
		return this.product_name;
	}

	public void set_ProductIconURL(String product_icon_url) {
		this.product_icon_url = product_icon_url;
	}

	public String get_ProductIconURL() {
		return this.product_icon_url;
	}

	public void set_ProductVideoURL(String product_video_url) {
		this.product_video_url = product_video_url;
	}

	public String get_ProductVideoURL() {
		return this.product_video_url;
	}

	public void set_ProductBrochure(String product_brochure) {
		this.product_brochure = product_brochure;
	}

	public String get_ProductBrochure() {
		return this.product_brochure;
	}
}
