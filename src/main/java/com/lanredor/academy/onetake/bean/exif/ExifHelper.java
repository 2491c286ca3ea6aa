/*
 * Keeps one shared ExifHelper that reads an image file's metadata through ExifInterface into
 * string maps by tag group, turns them into JSON, and writes orientation, location and fixed
 * description fields back to files. setFilePath or readAttributes fills the group maps and
 * allAttributes from the file. setImageData supplies the rotation and setLocation the GPS fields
 * that writeAttributes then stamps into an existing file, before re-reading it. writeMetadataTo
 * instead copies whatever allAttributes holds onto another file. All callers share the single
 * instance, so the order of these calls decides which values a write uses.
 */
package com.lanredor.academy.onetake.bean.exif;

import android.location.Location;
import android.support.media.ExifInterface;

import com.lanredor.academy.onetake.common.log.AppLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ExifHelper {
    /**
     * Holds the thumbnailTags, tiffTags, gpsTags and exifTags lists joined in that order;
     * readAttributes reads it into allAttributes, which writeMetadataTo later copies onto another
     * file.
     */
    public static final String[] allTags = new String[]{
            "BitsPerSample",
            "ImageLength",
            "ImageWidth",
            "JPEGInterchangeFormat",
            "JPEGInterchangeFormatLength",
            "PlanarConfiguration",
            "ReferenceBlackWhite",
            "RowsPerStrip",
            "SamplesPerPixel",
            "StripByteCounts",
            "StripOffsets",
            "YCbCrCoefficients",
            "YCbCrPositioning",
            "YCbCrSubSampling",
            "FNumber",
            "NewSubfileType",
            "OECF",
            "SubfileType",
            "InteroperabilityIndex",
            "ThumbnailImageLength",
            "ThumbnailImageWidth",
            "DNGVersion",
            "DefaultCropSize",
            "ThumbnailImage",
            "PreviewImageStart",
            "PreviewImageLength",
            "AspectFrame",
            "SensorBottomBorder",
            "SensorLeftBorder",
            "SensorRightBorder",
            "SensorTopBorder",
            "ISO",
            "JpgFromRaw",
            "Compression",
            "PhotometricInterpretation",
            "ImageDescription",
            "Make",
            "Model",
            "Orientation",
            "XResolution",
            "YResolution",
            "ResolutionUnit",
            "Software",
            "TransferFunction",
            "DateTime",
            "Artist",
            "Copyright",
            "WhitePoint",
            "PrimaryChromaticities",
            "GPSAltitude",
            "GPSAltitudeRef",
            "GPSAreaInformation",
            "GPSDOP",
            "GPSDateStamp",
            "GPSDestBearing",
            "GPSDestBearingRef",
            "GPSDestDistance",
            "GPSDestDistanceRef",
            "GPSDestLatitude",
            "GPSDestLatitudeRef",
            "GPSDestLongitude",
            "GPSDestLongitudeRef",
            "GPSDifferential",
            "GPSImgDirection",
            "GPSImgDirectionRef",
            "GPSLatitude",
            "GPSLatitudeRef",
            "GPSLongitude",
            "GPSLongitudeRef",
            "GPSMapDatum",
            "GPSMeasureMode",
            "GPSProcessingMethod",
            "GPSSatellites",
            "GPSSpeed",
            "GPSSpeedRef",
            "GPSStatus",
            "GPSTimeStamp",
            "GPSTrack",
            "GPSTrackRef",
            "GPSVersionID",
            "ExposureTime",
            "ExposureProgram",
            "SpectralSensitivity",
            "ISOSpeedRatings",
            "ExifVersion",
            "DateTimeOriginal",
            "DateTimeDigitized",
            "ComponentsConfiguration",
            "CompressedBitsPerPixel",
            "ShutterSpeedValue",
            "ApertureValue",
            "BrightnessValue",
            "ExposureBiasValue",
            "MaxApertureValue",
            "SubjectDistance",
            "MeteringMode",
            "LightSource",
            "Flash",
            "FocalLength",
            "SubjectArea",
            "MakerNote",
            "UserComment",
            "SubSecTime",
            "SubSecTimeOriginal",
            "SubSecTimeDigitized",
            "FlashpixVersion",
            "ColorSpace",
            "PixelXDimension",
            "PixelYDimension",
            "RelatedSoundFile",
            "FlashEnergy",
            "SpatialFrequencyResponse",
            "FocalPlaneXResolution",
            "FocalPlaneYResolution",
            "FocalPlaneResolutionUnit",
            "SubjectLocation",
            "ExposureIndex",
            "SensingMethod",
            "FileSource",
            "SceneType",
            "CFAPattern",
            "CustomRendered",
            "ExposureMode",
            "WhiteBalance",
            "DigitalZoomRatio",
            "FocalLengthIn35mmFilm",
            "SceneCaptureType",
            "GainControl",
            "Contrast",
            "Saturation",
            "Sharpness",
            "DeviceSettingDescription",
            "SubjectDistanceRange",
            "ImageUniqueID"};
    /**
     * Read into tiffAttributes, which toJson nests under the "TIFF" key.
     */
    public static final String[] tiffTags = new String[]{//16
            "Compression",
            "PhotometricInterpretation",
            "ImageDescription",
            "Make",
            "Model",
            "Orientation",
            "XResolution",
            "YResolution",
            "ResolutionUnit",
            "Software",
            "TransferFunction",
            "DateTime",
            "Artist",
            "Copyright",
            "WhitePoint",
            "PrimaryChromaticities"
    };

    /**
     * Read into gpsAttributes; GPSLatitude and GPSLongitude are stored there as decimal degrees
     * rather than as their raw tag text.
     */
    public static final String[] gpsTags = new String[]{//31
            "GPSAltitude",
            "GPSAltitudeRef",
            "GPSAreaInformation",
            "GPSDOP",
            "GPSDateStamp",
            "GPSDestBearing",
            "GPSDestBearingRef",
            "GPSDestDistance",
            "GPSDestDistanceRef",
            "GPSDestLatitude",
            "GPSDestLatitudeRef",
            "GPSDestLongitude",
            "GPSDestLongitudeRef",
            "GPSDifferential",
            "GPSImgDirection",
            "GPSImgDirectionRef",
            "GPSLatitude",
            "GPSLatitudeRef",
            "GPSLongitude",
            "GPSLongitudeRef",
            "GPSMapDatum",
            "GPSMeasureMode",
            "GPSProcessingMethod",
            "GPSSatellites",
            "GPSSpeed",
            "GPSSpeedRef",
            "GPSStatus",
            "GPSTimeStamp",
            "GPSTrack",
            "GPSTrackRef",
            "GPSVersionID"
    };

    /**
     * Read into exifAttributes, which toJson nests under the "Exif" key.
     */
    public static final String[] exifTags = new String[]{
            "ExposureTime",
            "ExposureProgram",
            "SpectralSensitivity",
            "ISOSpeedRatings",
            "ExifVersion",
            "DateTimeOriginal",
            "DateTimeDigitized",
            "ComponentsConfiguration",
            "CompressedBitsPerPixel",
            "ShutterSpeedValue",
            "ApertureValue",
            "BrightnessValue",
            "ExposureBiasValue",
            "MaxApertureValue",
            "SubjectDistance",
            "MeteringMode",
            "LightSource",
            "Flash",
            "FocalLength",
            "SubjectArea",
            "MakerNote",
            "UserComment",
            "SubSecTime",
            "SubSecTimeOriginal",
            "SubSecTimeDigitized",
            "FlashpixVersion",
            "ColorSpace",
            "PixelXDimension",
            "PixelYDimension",
            "RelatedSoundFile",
            "FlashEnergy",
            "SpatialFrequencyResponse",
            "FocalPlaneXResolution",
            "FocalPlaneYResolution",
            "FocalPlaneResolutionUnit",
            "SubjectLocation",
            "ExposureIndex",
            "SensingMethod",
            "FileSource",
            "SceneType",
            "CFAPattern",
            "CustomRendered",
            "ExposureMode",
            "WhiteBalance",
            "DigitalZoomRatio",
            "FocalLengthIn35mmFilm",
            "SceneCaptureType",
            "GainControl",
            "Contrast",
            "Saturation",
            "Sharpness",
            "DeviceSettingDescription",
            "SubjectDistanceRange",
            "ImageUniqueID"
    };

    /**
     * Each of these names also appears in tiffTags or exifTags, so the same values are reported
     * under two groups.
     */
    public static final String[] iptcTags = new String[]{//4
            "Copyright",
            "SubSecTimeDigitized",
            "SubSecTimeOriginal",
            "ImageDescription"
    };

    /**
     * Read into thumbnailAttributes, whose entries toJson puts at the top level of the JSON rather
     * than under a group key.
     */
    public static final String[] thumbnailTags = new String[]{//33
            "BitsPerSample",
            "ImageLength",
            "ImageWidth",
            "JPEGInterchangeFormat",
            "JPEGInterchangeFormatLength",
            "PlanarConfiguration",
            "ReferenceBlackWhite",
            "RowsPerStrip",
            "SamplesPerPixel",
            "StripByteCounts",
            "StripOffsets",
            "YCbCrCoefficients",
            "YCbCrPositioning",
            "YCbCrSubSampling",
            "FNumber",
            "NewSubfileType",
            "OECF",
            "SubfileType",
            "InteroperabilityIndex",
            "ThumbnailImageLength",
            "ThumbnailImageWidth",
            "DNGVersion",
            "DefaultCropSize",
            "ThumbnailImage",
            "PreviewImageStart",
            "PreviewImageLength",
            "AspectFrame",
            "SensorBottomBorder",
            "SensorLeftBorder",
            "SensorRightBorder",
            "SensorTopBorder",
            "ISO",
            "JpgFromRaw"
    };

    /**
     * Created lazily by getInstance; every caller then shares the same maps, path, orientation and
     * preset.
     */
    private static ExifHelper instance;

    /**
     * Path that readAttributes reads; writeAttributes replaces it with its output path and
     * clearAll sets it to an empty string.
     */
    private String filePath;

    /**
     * readAttributes replaces each group map with a fresh one instead of filling it, so a map
     * fetched through a getter before a read keeps the older values.
     */
    private HashMap<String, String> tiffAttributes = new HashMap<String, String>();
    private Map<String, String> iptcAttributes = new HashMap<String, String>();

    private Map<String, String> exifAttributes = new HashMap<String, String>();
    private Map<String, String> thumbnailAttributes = new HashMap<String, String>();

    // only for modify
    private Map<String, String> allAttributes = new HashMap<String, String>();

    private Map<String, String> gpsAttributes = new HashMap<String, String>();
    private byte[] imageData;
    /**
     * Rotation in degrees; writeAttributes only acts on 0, 90, 180 or 270 and leaves the file's
     * Orientation tag alone for any other value.
     */
    private int orientation;
    /**
     * The value "NONE", in any letter case, makes writeMetadataTo write the plain description
     * without a preset name.
     */
    private String preset = "NONE";


    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private ExifHelper() {
    }

    /**
     * Returns the same object on every call after the first.
     */
    public static ExifHelper getInstance() {
        if (instance == null) {
            instance = new ExifHelper();
        }
        return instance;
    }


    public String getFilePath() {
        return filePath;
    }

    /**
     * Reads the file right away and lets any IOException reach the caller; a path that does not
     * exist leaves every map holding its previous contents.
     */
    public void setFilePath(String filePath) throws IOException {
        this.filePath = filePath;
        readAttributes();
    }


    /**
     * These setters keep the caller's map itself, so later changes the caller makes to it show
     * through the getters.
     */
    public void setTiffAttributes(HashMap<String, String> attributes) {
        tiffAttributes = attributes;
    }

    public void setIptcAttributes(HashMap<String, String> attributes) {
        iptcAttributes = attributes;
    }

    public void setExifAttributes(HashMap<String, String> attributes) {
        exifAttributes = attributes;
    }

    public void setThumbnailAttributes(HashMap<String, String> attributes) {
        thumbnailAttributes = attributes;
    }

    public void setGpsAttributes(HashMap<String, String> attributes) {
        gpsAttributes = attributes;
    }

    public void setAllAttributes(HashMap<String, String> allAttributes) {
        this.allAttributes = allAttributes;
    }

    /**
     * Getters hand out the live maps; changing one changes what toJson reports.
     */
    public Map<String, String> getTiffAttributes() {
        return tiffAttributes;
    }

    public Map<String, String> getIptcAttributes() {
        return iptcAttributes;
    }

    public Map<String, String> getExifAttributes() {
        return exifAttributes;
    }

    public Map<String, String> getThumbnailAttributes() {
        return thumbnailAttributes;
    }

    public Map<String, String> getGpsAttributes() {
        return gpsAttributes;
    }

    /**
     * Every tag read from the file (or the pending location fields); the map itself, not a copy.
     */
    public Map<String, String> getAllAttributes() {
        return allAttributes;
    }

    /**
     * Empties the group maps in place, so maps obtained earlier from the getters become empty too;
     * allAttributes, orientation and preset are kept.
     */
    public void clearAll() {
        clearMap(exifAttributes);
        clearMap(iptcAttributes);
        clearMap(tiffAttributes);
        clearMap(thumbnailAttributes);
        clearMap(gpsAttributes);
        releaseImageData();
        filePath = "";
    }
    /**
     * Drops any fields queued by setLocation or loaded by readAttributes before the next write.
     */
    public void clearAllAttributes(){
        clearMap(allAttributes);
    }
    /**
     * Only writeMetadataTo reads the preset, when it builds the image description.
     */
    public void setPreset(String preset) {
        this.preset = preset;
    }

    /**
     * Treats null, an empty string and a lone comma as having no value; writeMetadataTo skips such
     * entries rather than writing them.
     */
    private boolean isEmptyValue(String value) {
        boolean isFlag1 = false;
        boolean isFlag2 = false;
        boolean isFlag3 = false;

        if (value == null) {
            isFlag1 = true;
        }
        if ("".equals(value)) {
            isFlag2 = true;
        }
        if (",".equals(value)) {
            isFlag3 = true;
        }

        return isFlag1 || isFlag2 || isFlag3;
    }

    /**
     * Stamps orientation and any queued GPS fields into an existing file, saves it, then re-reads
     * it so every map reflects what was written.
     */
    public void writeAttributes(String outputFile, boolean isFrontCamera) throws IOException {
        this.filePath = outputFile;
        File out = new File(outputFile);
        // A missing output file ends the call silently, with filePath already changed and nothing
        // written.
        if (!out.exists()) {
            return;
        }
        ExifInterface inputExif = new ExifInterface(out.getAbsolutePath());
        AppLogger.info("mOrientation", (Object) ("mOrientation : " + orientation));
        // Back camera: 0 degrees gives code 6, 90 gives 3, 180 gives 8 and 270 gives 1; the front
        // camera uses the same codes except that 0 and 180 are swapped, giving 8 and 6.
        if (!isFrontCamera) {
            if (orientation == 0) {
                inputExif.setAttribute("Orientation", "6");
            } else if (orientation == 90) {
                inputExif.setAttribute("Orientation", "3");
            } else if (orientation == 180) {
                inputExif.setAttribute("Orientation", "8");
            } else if (orientation == 270) {
                inputExif.setAttribute("Orientation", "1");
            }
        } else {
            if (orientation == 0) {
                inputExif.setAttribute("Orientation", "8");
            } else if (orientation == 90) {
                inputExif.setAttribute("Orientation", "3");
            } else if (orientation == 180) {
                inputExif.setAttribute("Orientation", "6");
            } else if (orientation == 270) {
                inputExif.setAttribute("Orientation", "1");
            }
        }


        //change location
        if (allAttributes != null && allAttributes.size() > 0) {
            // Both coordinates start at 0, so if only one of GPSLatitude and GPSLongitude parses,
            // the other is passed to setLatLong as 0.
            double longitude = 0;
            double latitude = 0;
            boolean isLocationChanged = false;
            Set<Map.Entry<String, String>> entries = allAttributes.entrySet();
            // Keys match in any letter case. A value that is not a plain decimal, such as the raw
            // degrees/minutes/seconds text left by readAttributes, throws NumberFormatException,
            // which is logged and leaves isLocationChanged unchanged.
            for (Map.Entry<String, String> entry : entries) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (key.equalsIgnoreCase("GPSLongitude")) {
                    try {
                        longitude = Double.valueOf(value);
                        isLocationChanged = true;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else if (key.equalsIgnoreCase("GPSLatitude")) {
                    try {
                        latitude = Double.valueOf(value);
                        isLocationChanged = true;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else if (key.equalsIgnoreCase("GPSDateStamp")) {
                    // These five GPS fields are copied verbatim, in the text form setLocation
                    // builds; every other key in the map is ignored here.
                    inputExif.setAttribute(key, value);
                } else if (key.equalsIgnoreCase("GPSTimeStamp")) {
                    inputExif.setAttribute(key, value);
                } else if (key.equalsIgnoreCase("GPSSpeed")) {
                    inputExif.setAttribute(key, value);
                } else if (key.equalsIgnoreCase("GPSAltitude")) {
                    inputExif.setAttribute(key, value);
                } else if (key.equalsIgnoreCase("GPSSpeedRef")) {
                    inputExif.setAttribute(key, value);
                }
            }
            // The queued values were already taken out in the loop, so clearing here only keeps
            // them from being applied again; the readAttributes call below refills the map from
            // the saved file.
            allAttributes.clear();
            if (isLocationChanged) {
                // ExifInterface derives the latitude and longitude reference letters from the
                // signs of the two values.
                inputExif.setLatLong(latitude, longitude);
            }
        }
        // Nothing reaches the file until this save; the readAttributes call after it relies on
        // filePath having been set to the output file above.
        inputExif.saveAttributes();
        readAttributes();

    }

    /**
     * Does nothing when the file does not exist. Otherwise it asks ExifInterface for each listed
     * tag, keeps only non-null values and replaces the matching map.
     */
    public void readAttributes() throws IOException {
        File file = new File(filePath);
        if (file.exists()) {
            ExifInterface exifInterface = new ExifInterface(file.getAbsolutePath());
            String tagValue;
            // set thumnail tag
            HashMap<String, String> thumbnailAttributes = new HashMap<String, String>();
            for (int i = 0; i < thumbnailTags.length; i++) {
                tagValue = exifInterface.getAttribute(thumbnailTags[i]);
                if (tagValue != null) {
                    thumbnailAttributes.put(thumbnailTags[i], "" + tagValue);
                }
            }
            setThumbnailAttributes(thumbnailAttributes);

            // set tiff
            HashMap<String, String> tiffAttributes = new HashMap<String, String>();
            for (int i = 0; i < tiffTags.length; i++) {
                tagValue = exifInterface.getAttribute(tiffTags[i]);
                if (tagValue != null) {
                    tiffAttributes.put(tiffTags[i], "" + tagValue);
                }
            }
            setTiffAttributes(tiffAttributes);

            // set iptc
            HashMap<String, String> iptcAttributes = new HashMap<String, String>();
            for (int i = 0; i < iptcTags.length; i++) {
                tagValue = exifInterface.getAttribute(iptcTags[i]);
                if (tagValue != null) {
                    iptcAttributes.put(iptcTags[i], "" + tagValue);
                }
            }
            setIptcAttributes(iptcAttributes);

            // set exif
            HashMap<String, String> exifAttributes = new HashMap<String, String>();
            for (int i = 0; i < exifTags.length; i++) {
                tagValue = exifInterface.getAttribute(exifTags[i]);
                if (tagValue != null) {
                    exifAttributes.put(exifTags[i], "" + tagValue);
                }
            }
            setExifAttributes(exifAttributes);

            HashMap<String, String> _gpsAttributes = new HashMap<String, String>();
            for (int i = 0; i < gpsTags.length; i++) {
                tagValue = exifInterface.getAttribute(gpsTags[i]);
                if (tagValue != null) {
                    // getLatLong combines the coordinate and reference tags into signed decimal
                    // degrees; for example a latitude of 37/1,46/1,30/1 with reference N becomes
                    // 37 + 46/60 + 30/3600 = 37.775.
                    if (gpsTags[i].equalsIgnoreCase("GPSLatitude")) {
                        double[] latlon = exifInterface.getLatLong();
                        // When getLatLong returns null, the coordinate is left out even though its
                        // raw tag exists.
                        if (latlon != null && latlon.length >= 2) {
                            _gpsAttributes.put(gpsTags[i], String.valueOf(latlon[0]));
                        }
                    } else if (gpsTags[i].equalsIgnoreCase("GPSLongitude")) {
                        double[] latlon = exifInterface.getLatLong();
                        if (latlon != null && latlon.length >= 2) {
                            _gpsAttributes.put(gpsTags[i], String.valueOf(latlon[1]));
                        }
                    } else {
                        _gpsAttributes.put(gpsTags[i], "" + tagValue);
                    }
                }
            }
            setGpsAttributes(_gpsAttributes);

            // Unlike gpsAttributes, this map keeps the GPS coordinates in their raw tag text, so
            // writeMetadataTo copies them through setAttribute unchanged.
            HashMap<String, String> writeAttributes = new HashMap<String, String>();
            for (int i = 0; i < allTags.length; i++) {
                tagValue = exifInterface.getAttribute(allTags[i]);
                if (tagValue != null) {
                    writeAttributes.put(allTags[i], "" + tagValue);
                }
            }
            setAllAttributes(writeAttributes);
        }
    }

    /**
     * Builds a flat JSON object from the thumbnail tags, plus nested objects under "Exif", "GPS",
     * "IPTC" and "TIFF"; a null or empty group adds no key.
     */
    public JSONObject toJson() {
        Map<String, Object> json = new HashMap<String, Object>();
        if (isNotEmpty(getThumbnailAttributes())) {
            for (String key : getThumbnailAttributes().keySet()) {
                json.put(key, getThumbnailAttributes().get(key));
            }
        }
        if (isNotEmpty(getExifAttributes())) {
            json.put("Exif", getExifAttributes());
        }
        if (isNotEmpty(getGpsAttributes())) {
            json.put("GPS", getGpsAttributes());
        }
        if (isNotEmpty(getIptcAttributes())) {
            json.put("IPTC", getIptcAttributes());
        }
        if (isNotEmpty(getTiffAttributes())) {
            json.put("TIFF", getTiffAttributes());
        }
        return new JSONObject(json);
    }

    /**
     * Only called after isEmptyValue has excluded null; "37.775" passes, while raw text like
     * "37/1,46/1,30/1" fails.
     */
    private boolean isDecimal(String value) {
        try {
            Double.parseDouble(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Null counts as empty, so callers need no separate null check.
     */
    private boolean isNotEmpty(Map<String, String> map) {
        return !(map == null || map.keySet().size() == 0);
    }

    /**
     * Clears in place rather than replacing the map, so every holder of the same map reference
     * sees it empty.
     */
    private void clearMap(Map<String, String> map) {
        if (map != null) {
            map.clear();
        }
    }

    /**
     * Timestamp from the most recent setLocation call, in the form yyyy:MM:dd HH:mm:ss.
     */
    String dateTime = "";

    /**
     * Replaces every pending field with GPS values from the given fix; writeAttributes consumes
     * them, and the location must not be null.
     */
    public void setLocation(Location location) {
        if (allAttributes != null) {
            allAttributes.clear();
        } else {
            allAttributes = new HashMap<String, String>();
        }
        // dateTime is refreshed on every call, so each fix carries its own timestamp.
        dateTime = getCurrentDateTime();
        allAttributes.put("GPSLongitude", String.valueOf(location.getLongitude()));
        allAttributes.put("GPSLatitude", String.valueOf(location.getLatitude()));
        //GPSDateStamp 2011:06:04 03:28:52
        String format2 = dateTime;
        // Splitting on the single space gives the yyyy:MM:dd part as the date stamp and the
        // HH:mm:ss part as the time stamp.
        String[] gpsDateTime = format2.split(" ");
        allAttributes.put("GPSDateStamp", gpsDateTime[0]);
        allAttributes.put("GPSTimeStamp", gpsDateTime[1]);
        // getSpeed gives metres per second; multiplying by 3600/1000 gives km/h, cut down to a
        // whole number and written as a rational, so 5.5 m/s becomes 19.8 and then "19/1".
        String speed = String.valueOf((int) ((location.getSpeed() * 3600f / 1000f)) + "/1");
        allAttributes.put("GPSSpeed", speed);
        // Altitude in metres is scaled by 1790, cut down to a whole number and written over 1790,
        // so 12.5 m becomes "22375/1790".
        String altitude = String.valueOf((int) (location.getAltitude() * 1790d) + "/1790");
        allAttributes.put("GPSAltitude", altitude);
        // K is the EXIF speed reference for kilometres per hour, matching the conversion above.
        allAttributes.put("GPSSpeedRef", "K");
    }

    /**
     * SimpleDateFormat uses the device's default time zone, so the stamp is local time; a new
     * formatter is made on each call.
     */
    private String getCurrentDateTime() {
        Date now = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
        return dateFormat.format(now);
    }


    /**
     * The orientation stored here is the one the next writeAttributes call turns into an EXIF
     * code.
     */
    public void setImageData(byte[] imageData, int orientation) {
        this.imageData = imageData;
        this.orientation = orientation;
    }

    public byte[] getImageData() {
        return imageData;
    }

    /**
     * Only drops this object's reference to the bytes; System.gc merely requests a collection.
     */
    public void releaseImageData() {
        imageData = null;
        System.gc();
    }


    public void writeMetadataTo(String outPath) {
        try {
            ExifInterface exif = new ExifInterface(outPath);
            Double latitude = null;
            Double longitude = null;
            Set<Map.Entry<String, String>> entries = allAttributes.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (key.equalsIgnoreCase("Orientation")) {
                    // The Orientation value is always forced to 1, the EXIF code for normal with
                    // no rotation, whatever the source file held.
                    value = "1";
                }
                if (isEmptyValue(value)) {
                    continue;
                } else if (key.equalsIgnoreCase("GPSLatitude") && isDecimal(value)) {
                    latitude = Double.valueOf(value);
                } else if (key.equalsIgnoreCase("GPSLongitude") && isDecimal(value)) {
                    longitude = Double.valueOf(value);
                } else {
                    exif.setAttribute(key, value);
                }
            }
            // The coordinates are written only as a pair; a lone decimal latitude or longitude is
            // dropped.
            if (latitude != null && longitude != null) {
                exif.setLatLong(latitude, longitude);
            }
            // Set after the loop, so these three tags override any copied values; a preset other
            // than NONE is inserted through the %s placeholder.
            exif.setAttribute("ImageDescription", "NONE".equalsIgnoreCase(preset) ? "Processed with Onetake."
                    : String.format("Processed with Onetake with %s preset.", preset));
            exif.setAttribute("Copyright", "Copyright 2017. All rights reserved");
            exif.setAttribute("Software", "Onetake");
            exif.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
