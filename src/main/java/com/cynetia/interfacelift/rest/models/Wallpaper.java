/*
 * Holds one wallpaper record whose fields Gson fills from JSON keys named in each @SerializedName.
 * The same record can cross Android component boundaries as a Parcelable: writeToParcel flattens
 * every field into a Parcel in one fixed order, and the protected constructor, reached through
 * CREATOR, reads them back in that same order. Most values, including counts, sizes and
 * coordinates, are kept as Strings, so callers must parse them. The two lists carry a one-byte
 * marker so that null survives the round trip. Fields are public, so the getters and setters are
 * optional access paths and add no checks.
 */
package com.cynetia.interfacelift.rest.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Wallpaper implements Parcelable {
	/**
	 * Reads values strictly in the order writeToParcel writes them, because a Parcel has no field
	 * names, only a position. If a field is added, removed or moved on one side but not the other,
	 * every later value shifts into the wrong field, or reading runs past the data. The
	 * constructor is protected, so code outside the package and its subclasses rebuilds instances
	 * through CREATOR.
	 */
	protected Wallpaper(Parcel in) {
		camera_brand = in.readString();
		camera_id = in.readString();
		camera_model = in.readString();
		comments_count = in.readString();
		date_featured = in.readString();
		date_featured_text = in.readString();
		date_featured_timestamp = in.readString();
		description = in.readString();
		exposure_aperture = in.readString();
		exposure_focal_length = in.readString();
		exposure_iso = in.readString();
		exposure_shutter_speed = in.readString();
		favorites_count = in.readString();
		id = in.readString();
		latitude = in.readString();
		lens_brand = in.readString();
		lens_id = in.readString();
		lens_model = in.readString();
		longitude = in.readString();
		preview_height = in.readString();
		preview_height2x = in.readString();
		preview_size_in_bytes = in.readString();
		preview_size_in_bytes2x = in.readString();
		preview_url = in.readString();
		preview_url2x = in.readString();
		preview_width = in.readString();
		preview_width2x = in.readString();
		// The marker byte written by writeToParcel tells null apart from a list. 0x01 means a list
		// follows, and any other byte means the field was null and nothing else was written for
		// it. An empty list is written as 0x01 plus a zero-length list, so it comes back as an
		// empty ArrayList, not null.
		if (in.readByte() == 0x01) {
			resolutions_available_array = new ArrayList<String>();
			// readList appends into the list just created, using the String class loader to
			// resolve element types. For example, a written list of "1920x1080" and "2560x1440"
			// arrives as a marker of 0x01, a size of 2 and two values, giving a two-element list
			// here.
			in.readList(resolutions_available_array, String.class.getClassLoader());
		} else {
			resolutions_available_array = null;
		}
		// Repeats the marker scheme for the tag ids. If this block and the one above are swapped,
		// the tag list would be read as resolutions, and the other way round.
		if (in.readByte() == 0x01) {
			tag_id_array = new ArrayList<Integer>();
			in.readList(tag_id_array, Integer.class.getClassLoader());
		} else {
			tag_id_array = null;
		}
		title = in.readString();
		url_ifl = in.readString();
		url_ifl_short = in.readString();
		user_id = in.readString();
		user_name = in.readString();
		user_url_ifl = in.readString();
		user_wallpaper_count = in.readString();
		// These four reads come last because writeToParcel writes the custom preview fields after
		// everything else.
		custom_preview_width =  in.readString();
		custom_preview_height = in.readString();
		custom_preview_size_in_bytes = in.readString();
		custom_preview_url = in.readString();
	}

	/**
	 * Android rebuilds Parcelable objects through this public static field. createFromParcel
	 * delegates to the constructor, and newArray returns an array of the requested size whose
	 * slots are all null.
	 */
	public static final Creator<Wallpaper> CREATOR = new Creator<Wallpaper>() {
		@Override
		public Wallpaper createFromParcel(Parcel in) {
			return new Wallpaper(in);
		}

		@Override
		public Wallpaper[] newArray(int size) {
			return new Wallpaper[size];
		}
	};

	private static  Wallpaper mInstance = null;


	/**
	 * Plain accessors for the custom preview fields. Because the fields are public, code can also
	 * read or write them directly, and these methods see the same values.
	 */
	public String getCustom_preview_width() {
		return custom_preview_width;
	}

	public void setCustom_preview_width(String custom_preview_width) {
		this.custom_preview_width = custom_preview_width;
	}

	public String getCustom_preview_height() {
		return custom_preview_height;
	}

	public void setCustom_preview_height(String custom_preview_height) {
		this.custom_preview_height = custom_preview_height;
	}

	public String getCustom_preview_size_in_bytes() {
		return custom_preview_size_in_bytes;
	}

	public void setCustom_preview_size_in_bytes(String custom_preview_size_in_bytes) {
		this.custom_preview_size_in_bytes = custom_preview_size_in_bytes;
	}

	public String getCustom_preview_url() {
		return custom_preview_url;
	}

	public void setCustom_preview_url(String custom_preview_url) {
		this.custom_preview_url = custom_preview_url;
	}

	@Expose	@SerializedName("camera_brand")				public String camera_brand;
	@Expose	@SerializedName("camera_id")				public String camera_id;
	@Expose	@SerializedName("camera_model")				public String camera_model;
	/**
	 * Counts such as comments and favorites are held as Strings, so a maintainer must parse them
	 * before doing any arithmetic or comparison.
	 */
	@Expose	@SerializedName("comments_count")			public String comments_count;
	@Expose	@SerializedName("date_featured")			public String date_featured;
	@Expose	@SerializedName("date_featured_text")		public String date_featured_text;
	@Expose	@SerializedName("date_featured_timestamp")	public String date_featured_timestamp;
	@Expose	@SerializedName("description")				public String description;
	@Expose	@SerializedName("exposure_aperture")		public String exposure_aperture;
	@Expose	@SerializedName("exposure_focal_length")	public String exposure_focal_length;
	@Expose	@SerializedName("exposure_iso")				public String exposure_iso;
	@Expose	@SerializedName("exposure_shutter_speed")	public String exposure_shutter_speed;
	@Expose	@SerializedName("favorites_count")			public String favorites_count;
	@Expose	@SerializedName("id")						public String id;
	@Expose	@SerializedName("latitude")					public String latitude;
	@Expose	@SerializedName("lens_brand")				public String lens_brand;
	@Expose	@SerializedName("lens_id")					public String lens_id;
	@Expose	@SerializedName("lens_model")				public String lens_model;
	@Expose	@SerializedName("longitude")				public String longitude;
	@Expose	@SerializedName("preview_height")			public String preview_height;
	@Expose	@SerializedName("preview_height@2x")		public String preview_height2x;
	@Expose	@SerializedName("preview_size_in_bytes")	public String preview_size_in_bytes;
	@Expose	@SerializedName("preview_size_in_bytes@2x") public String preview_size_in_bytes2x;
	@Expose	@SerializedName("preview_url")				public String preview_url;
	@Expose	@SerializedName("preview_url@2x")			public String preview_url2x;
	@Expose	@SerializedName("preview_width")			public String preview_width;
	@Expose	@SerializedName("preview_width@2x")			public String preview_width2x;
	/**
	 * Stays null when the JSON lacks this key. The marker byte in the parcel code keeps that null
	 * distinct from an empty list.
	 */
	@Expose	@SerializedName("resolutions_available_array") public ArrayList<String> resolutions_available_array;
	/**
	 * Tag ids are the only numeric elements in the record. They are parcelled as Integer values
	 * inside the list.
	 */
	@Expose	@SerializedName("tag_id_array")				public ArrayList<Integer> tag_id_array;
	@Expose	@SerializedName("title")					public String title;
	@Expose	@SerializedName("url_ifl")					public String url_ifl;
	@Expose	@SerializedName("url_ifl_short")			public String url_ifl_short;
	@Expose	@SerializedName("user_id")					public String user_id;
	@Expose	@SerializedName("user_name")				public String user_name;
	@Expose	@SerializedName("user_url_ifl")				public String user_url_ifl;
	@Expose	@SerializedName("user_wallpaper_count")		public String user_wallpaper_count;
	/**
	 * The custom preview fields are mapped from JSON like the rest. They are parcelled after
	 * user_wallpaper_count, so they sit at the end of the parcel layout.
	 */
	@Expose	@SerializedName("custom_preview_width")		public String custom_preview_width;
	@Expose	@SerializedName("custom_preview_height")	public String custom_preview_height;
	@Expose	@SerializedName("custom_preview_size_in_bytes") public String custom_preview_size_in_bytes;
	@Expose	@SerializedName("custom_preview_url")		public String custom_preview_url;

	public String getCamera_brand() {	return camera_brand;	}
	public void setCamera_brand(String camera_brand) {
		this.camera_brand = camera_brand;	}

	public String getCamera_id() {	return camera_id;	}
	public void setCamera_id(String camera_id) {	this.camera_id = camera_id;	}

	public String getCamera_model() {	return camera_model;	}
	public void setCamera_model(String camera_model) {	this.camera_model = camera_model;	}

	public String getComments_count() {	return comments_count;	}
	public void setComments_count(String comments_count) {	this.comments_count = comments_count;	}

	public String getDate_featured() {	return date_featured;	}
	public void setDate_featured(String date_featured) {	this.date_featured = date_featured;	}

	public String getDate_featured_text() {	return date_featured_text;	}
	public void setDate_featured_text(String date_featured_text) {	this.date_featured_text = date_featured_text;	}

	public String getDate_featured_timestamp() {	return date_featured_timestamp;	}
	public void setDate_featured_timestamp(String date_featured_timestamp) {	this.date_featured_timestamp = date_featured_timestamp;	}

	public String getDescription() {	return description;	}
	public void setDescription(String description) {	this.description = description;	}

	public String getExposure_aperture() {	return exposure_aperture;	}
	public void setExposure_aperture(String exposure_aperture) {	this.exposure_aperture = exposure_aperture;	}

	public String getExposure_focal_length() {	return exposure_focal_length;	}
	public void setExposure_focal_length(String exposure_focal_length) {	this.exposure_focal_length = exposure_focal_length;	}

	public String getExposure_iso() {	return exposure_iso;	}
	public void setExposure_iso(String exposure_iso) {	this.exposure_iso = exposure_iso;	}

	public String getExposure_shutter_speed() {	return exposure_shutter_speed;	}
	public void setExposure_shutter_speed(String exposure_shutter_speed) {	this.exposure_shutter_speed = exposure_shutter_speed;	}

	public String getFavorites_count() {	return favorites_count;	}
	public void setFavorites_count(String favorites_count) {	this.favorites_count = favorites_count;	}

	public String getId() {	return id;	}
	public void setId(String id) {	this.id = id;	}

	public String getLatitude() {	return latitude;	}
	public void setLatitude(String latitude) {	this.latitude = latitude;	}

	public String getLens_brand() {	return lens_brand;	}
	public void setLens_brand(String lens_brand) {	this.lens_brand = lens_brand;	}

	public String getLens_id() {	return lens_id;	}
	public void setLens_id(String lens_id) {	this.lens_id = lens_id;	}

	public String getLens_model() {	return lens_model;	}
	public void setLens_model(String lens_model) {	this.lens_model = lens_model;	}

	public String getLongitude() {	return longitude;	}
	public void setLongitude(String longitude) {	this.longitude = longitude;	}

	public String getPreview_height() {	return preview_height;	}
	public void setPreview_height(String preview_height) {	this.preview_height = preview_height;	}

	public String getPreview_height2x() {	return preview_height2x;	}
	public void setPreview_height2x(String preview_height2x) {	this.preview_height2x = preview_height2x;	}

	public String getPreview_size_in_bytes() {	return preview_size_in_bytes;	}
	public void setPreview_size_in_bytes(String preview_size_in_bytes) {	this.preview_size_in_bytes = preview_size_in_bytes;	}

	public String getPreview_size_in_bytes2x() {	return preview_size_in_bytes2x;	}
	public void setPreview_size_in_bytes2x(String preview_size_in_bytes2x) {	this.preview_size_in_bytes2x = preview_size_in_bytes2x;	}

	public String getPreview_url() {	return preview_url;	}
	public void setPreview_url(String preview_url) {	this.preview_url = preview_url;	}

	public String getPreview_url2x() {	return preview_url2x;	}
	public void setPreview_url2x(String preview_url2x) {	this.preview_url2x = preview_url2x;	}

	public String getPreview_width() {	return preview_width;	}
	public void setPreview_width(String preview_width) {	this.preview_width = preview_width;	}

	public String getPreview_width2x() {	return preview_width2x;	}
	public void setPreview_width2x(String preview_width2x) {	this.preview_width2x = preview_width2x;	}

	/**
	 * Returns the stored list itself, not a copy, so a caller that changes it changes this record.
	 * That includes what a later writeToParcel writes.
	 */
	public ArrayList<String> getResolutions_available_array() {	return resolutions_available_array;	}
	public void setResolutions_available_array(ArrayList<String> resolutions_available_array) {	this.resolutions_available_array = resolutions_available_array;	}

	/**
	 * Like the resolutions getter, this returns the stored list itself, and it may be null.
	 */
	public ArrayList<Integer> getTag_id_array() {	return tag_id_array;	}
	public void setTag_id_array(ArrayList<Integer> tag_id_array) {	this.tag_id_array = tag_id_array;	}

	public String getTitle() {	return title;	}
	public void setTitle(String title) {	this.title = title;	}

	public String getUrl_ifl() {	return url_ifl;	}
	public void setUrl_ifl(String url_ifl) {	this.url_ifl = url_ifl;	}

	public String getUrl_ifl_short() {	return url_ifl_short;	}
	public void setUrl_ifl_short(String url_ifl_short) {	this.url_ifl_short = url_ifl_short;	}

	public String getUser_id() {	return user_id;	}
	public void setUser_id(String user_id) {	this.user_id = user_id;	}

	public String getUser_name() {	return user_name;	}
	public void setUser_name(String user_name) {	this.user_name = user_name;	}

	public String getUser_url_ifl() {	return user_url_ifl;	}
	public void setUser_url_ifl(String user_url_ifl) {	this.user_url_ifl = user_url_ifl;	}

	public String getUser_wallpaper_count() {	return user_wallpaper_count;	}
	public void setUser_wallpaper_count(String user_wallpaper_count) {	this.user_wallpaper_count = user_wallpaper_count;	}



	/**
	 * Returns 0 because the record holds only Strings and lists of Strings or Integers, with no
	 * file descriptors that need the special flag.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes every field in the exact order the Parcel constructor reads them, so any change here
	 * must be mirrored there position by position. The flags argument is not consulted.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(camera_brand);
		dest.writeString(camera_id);
		dest.writeString(camera_model);
		dest.writeString(comments_count);
		dest.writeString(date_featured);
		dest.writeString(date_featured_text);
		dest.writeString(date_featured_timestamp);
		dest.writeString(description);
		dest.writeString(exposure_aperture);
		dest.writeString(exposure_focal_length);
		dest.writeString(exposure_iso);
		dest.writeString(exposure_shutter_speed);
		dest.writeString(favorites_count);
		dest.writeString(id);
		dest.writeString(latitude);
		dest.writeString(lens_brand);
		dest.writeString(lens_id);
		dest.writeString(lens_model);
		dest.writeString(longitude);
		dest.writeString(preview_height);
		dest.writeString(preview_height2x);
		dest.writeString(preview_size_in_bytes);
		dest.writeString(preview_size_in_bytes2x);
		dest.writeString(preview_url);
		dest.writeString(preview_url2x);
		dest.writeString(preview_width);
		dest.writeString(preview_width2x);
		// A null list is written as a lone 0x00 byte with no list data. The reader then sets the
		// field to null without calling readList.
		if (resolutions_available_array == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			// writeList stores the list size followed by each element with a type tag. This works
			// because Parcel can write String and Integer values.
			dest.writeList(resolutions_available_array);
		}
		// Uses the same marker scheme as the resolutions list and must stay in this position to
		// match the read order.
		if (tag_id_array == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(tag_id_array);
		}
		dest.writeString(title);
		dest.writeString(url_ifl);
		dest.writeString(url_ifl_short);
		dest.writeString(user_id);
		dest.writeString(user_name);
		dest.writeString(user_url_ifl);
		dest.writeString(user_wallpaper_count);
		// The four custom preview values close the layout. Any new field should be appended in the
		// same spot on both the write and read sides.
		dest.writeString(custom_preview_width);
		dest.writeString(custom_preview_height);
		dest.writeString(custom_preview_size_in_bytes);
		dest.writeString(custom_preview_url);
	}


}
