/*
 * Serializable message record whose animation_type code selects both a background drawable and an
 * animation resource.
 */
package mcs.church.app.model;

import java.io.Serializable;

import mcs.church.app.R;

public class ChurchMessage implements Serializable {

	public int id;
	public String title;
	public String title_image;
	public String detail_image;
	public String detail_link;
	public int animation_type;
	public int order_number;
	public String title_image_android;
	public String detail_image_android;
	
	public int getBackgroundImage() {
		
		int image_resource;

		// Codes 2 to 5 pick their own backgrounds, and every other value, including 1, falls back
		// to message01_bg.
		switch (animation_type) {
		case 2:
			image_resource = R.drawable.message02_bg;
			break;
		case 3:
			image_resource = R.drawable.message03_bg;
			break;
		case 4:
			image_resource = R.drawable.message04_bg;
			break;
		case 5:
			image_resource = R.drawable.message05_bg;
			break;
		default:
			image_resource = R.drawable.message01_bg;
			break;
		}		

		return image_resource;
	}
	
	public int getAnimationType() {
		
		int type;

		// Here code 1 has its own animation, and any value outside 1 to 5, such as 0, gets
		// R.anim.rotate.
		switch (animation_type) {
		case 1:
			type = R.anim.anim_type_one;
			break;
		case 2:
			type = R.anim.anim_type_two;
			break;
		case 3:
			type = R.anim.anim_type_three;
			break;
		case 4:
			type = R.anim.anim_type_four;
			break;
		case 5:
			type = R.anim.anim_type_five;
			break;
		default:
			type = R.anim.rotate;
			break;
		}		

		return type;
	}
	
	
}
