/*
 * Lets a signed-in user post a barter item: an image from the camera (then cropped) or the
 * gallery, a location fix, a name and space-separated tags, saved as a Parse "Package" object.
 * onCreate reads the SELECTION extra to open the camera or gallery, and onActivityResult sends
 * each result on: camera to crop, crop to setPic, gallery to a direct decode. Location listening
 * runs alongside: setUpLocationListener seeds and registers, and onLocationObtained stores lat/lng
 * and sets locationFound. The post button needs locationFound and a non-blank name before
 * postClick compresses the shared bitmap and saves in the background.
 */
package in.syrolor.android.syrolor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.squareup.picasso.Picasso;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import in.syrolor.android.syrolor.dialogs.BarterPosted;
import in.syrolor.android.syrolor.utils.AndroidUtils;
import in.syrolor.android.syrolor.utils.ImageUtils;
import in.syrolor.android.syrolor.utils.WebUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as its own LocationListener, so removeUpdates(this) in onLocationObtained and onDestroy
 * cancels the GPS and network registrations made by setUpLocationListener.
 */
public class AddBarterActivity extends Activity implements LocationListener {

    ImageView mImageView;
    EditText itemName;
    EditText itemTags;
    Button postButton;

    private LocationManager locationManager;
    private String TAG = "TAG";

    static final int REQUEST_TAKE_PHOTO = 2;
    /**
     * Path of the image file that setPic decodes and overwrites; createImageFile sets it for the
     * camera file, and cropCapturedImage moves it to the crop output.
     */
    private String mCurrentPhotoPath;

    /**
     * Boxed and null until onLocationObtained runs; postClick unboxes them, which the post button
     * allows only after locationFound is true.
     */
    Double lat;
    Double lng;
    ProgressDialog progressDialog;
    /**
     * The image that postClick uploads; set either by the gallery decode in onActivityResult or by
     * setPic for a cropped photo.
     */
    Bitmap imageBitmap;
    Bitmap bitmap;
    byte[] byteHolderOfImage;
    TextView locationInfo;
    Boolean imageFound = false;
    Boolean locationFound = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_item);

        // Locks the screen to its current orientation. Without it, a rotation would recreate the
        // activity, and fields such as photoFile, mCurrentPhotoPath and the fix would start out
        // empty when the picker or camera returns.
        setRequestedOrientation(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        locationInfo = (TextView) findViewById(R.id.locationInfo);
        locationInfo.setTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf"));
        locationInfo.setVisibility(View.VISIBLE);
        locationInfo.setText("waiting for location");

        locationInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // The settings screen's result code is not checked; onActivityResult matches only
                // LOCATION_CODE and then rechecks the network provider itself.
                startActivityForResult(i, LOCATION_CODE);
            }
        });


        mImageView = (ImageView) findViewById(R.id.mainImageOfItem);

        itemName = (EditText) findViewById(R.id.nameOfTheItem);
        itemTags = (EditText) findViewById(R.id.tagsForTheItem);
        postButton = (Button) findViewById(R.id.addItemButton);
        // A missing extra gives -1, which selection ignores, so no picker opens and the user must
        // tap the image.
        int buttonClicked = getIntent().getIntExtra("SELECTION", -1);
        selection(buttonClicked);


        setUpLocationListener();

        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared before a new pick, so the flag stays false until the next decode
                // succeeds.
                imageFound = false;
                setImageClick();

            }
        });

        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (locationFound) {
                    if (!itemName.getText().toString().trim().equals("")) {

                        // The dialog is shown before the network check and is dismissed on each
                        // exit: no network, a thrown exception, or the save callback.
                        progressDialog = AndroidUtils.setUpDialog(AddBarterActivity.this, "Updating the barter item");
                        try {
                            if (AndroidUtils.isNetworkAvailable(AddBarterActivity.this)) {
                                postClick();
                            } else {
                                progressDialog.dismiss();
                                WebUtils.networkNotFound(AddBarterActivity.this, getApplicationContext());
                            }
                        } catch (Exception e) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            Crouton.makeText(AddBarterActivity.this, "error in cloud, try again later", Style.INFO).show();
                        }

                    } else {
                        Crouton.makeText(AddBarterActivity.this, "Name your item", Style.INFO).show();
                    }
                } else {
                    Crouton.makeText(AddBarterActivity.this, "waiting for location", Style.INFO).show();
                }

            }
        });


    }

    private void setImageClick() {
        ImageUtils.newItemClick(this, true);
    }


    /**
     * Seeds the location from the last known GPS fix, falling back to the network fix. It also
     * registers both enabled providers with a 0 ms and 0 m minimum, so the first update ends the
     * listening, as leaving the screen does.
     */
    private void setUpLocationListener() {

        try {
            locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
            Location location = null;
            // check whether any location provider is enabled

            if (!(locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) || (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)))) {
                Toast.makeText(this, "location data not available", Toast.LENGTH_LONG).show();
                locationInfo.setText("Click to Switch ON location");

            } else {


                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    try {
                        if (locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) != null) {
                            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        }
                    } catch (Exception ex) {
                        Log.i(TAG, "GPS lastknown location is null");
                    }
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
                    Log.i(TAG, "GPS PROVIDER");
                }


                if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    try {
                        if (location == null)
                            if (locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) != null)
                                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    } catch (Exception ex) {
                        Log.i(TAG, "Network lastknown location is null");
                    }
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
                    Log.i(TAG, "NETWORK PROVIDER");
                }

                // A last-known fix goes through onLocationObtained, which removes the
                // registrations made just above, so no live update follows a seeded fix.
                if (location != null) {
                    onLocationObtained(location);
                }


            }
        } catch (Exception e) {

            locationInfo.setText("Click to Switch ON location");
            Log.i(TAG, "issue in connecting map playstore updation issue " + e.toString());
        }
    }

    private void postClick() throws Exception {

        final String name = AndroidUtils.capitalize(itemName.getText().toString().trim());
        // Splitting on single spaces keeps empty entries between repeated spaces and drops
        // trailing ones. For example, "old  book " gives ["old", "", "book"], and blank input
        // gives one empty tag [""].
        String[] tags = itemTags.getText().toString().split(" ");


        ParseObject packageObj = new ParseObject("Package");
        packageObj.put("name", name);
        packageObj.put("owner", ParseUser.getCurrentUser());
        packageObj.put("bartered", false);
        Log.i(TAG, "tags " + tags.length);

        ArrayList<String> tagsArray = new ArrayList<String>();
        for (int i = 0; i < tags.length; i++) {
            tagsArray.add(tags[i]);
        }

        packageObj.put("tags", tagsArray);

        ParseGeoPoint point = new ParseGeoPoint(lat, lng);
        packageObj.put("location", point);

        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        // Re-encodes the in-memory bitmap at quality 80. For a camera photo this is setPic's
        // half-size, rotated bitmap, not the quality-25 file it wrote. A gallery pick is uploaded
        // at its full decoded size.
        bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, bs);
        byteHolderOfImage = bs.toByteArray();
        ParseFile file = new ParseFile("image.png", byteHolderOfImage);
        packageObj.put("image", file);


        packageObj.saveInBackground(new SaveCallback() {

            @Override
            public void done(ParseException e) {
                Log.i(TAG, "expection " + e);
                // Dismissed before the branch, so the progress dialog closes whether the save
                // succeeded or failed.
                progressDialog.dismiss();
                if (e == null) {
                    Toast.makeText(getApplicationContext(), "Barter posted", Toast.LENGTH_LONG).show();

                    // The activity finishes only when this dialog reports dismissal, after setting
                    // the fetch-again flag. A failed save leaves the user on this screen to retry.
                    BarterPosted postedDialog = new BarterPosted(AddBarterActivity.this, getApplicationContext()) {

                        @Override
                        public void onDismissed(Boolean flagValue, int val) {
                            AndroidUtils.setFetchAgainFlag(true, AddBarterActivity.this);
                            AddBarterActivity.this.finish();

                        }
                    };
                    postedDialog.setDetails(name);
                    postedDialog.createDialog();


                } else {
                    Crouton.makeText(AddBarterActivity.this, e.toString(), Style.INFO).show();
                }

            }
        });

    }

    private void selection(int i) {

        Log.i(TAG, "selection " + i);

        // 0 opens the camera and 1 the gallery; any other value opens nothing.
        if (i == 0) {
            dispatchTakePictureIntent();
        } else if (i == 1) {
            pickImageFromGallary();
        }

    }

    private static final int REQUEST_GET_GALLERY = 3;

    public void pickImageFromGallary() {

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // CATEGORY_OPENABLE limits results to content that can be opened as a stream, which
        // openInputStream in onActivityResult relies on.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_GET_GALLERY);

    }


    private void dispatchTakePictureIntent() {

        Log.i(TAG, "taking pic");
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Log.i(TAG, "taking pic");

        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            try {
                Log.i(TAG, "taking pic");
                // Kept in a field because onActivityResult needs the same file to pass the capture
                // on to crop.
                photoFile = createImageFile();
            } catch (Exception ex) {
                // Error occurred while creating the File
                Log.i(TAG, "exception " + ex.toString());
                Crouton.makeText(AddBarterActivity.this, "Unknown Error occured", Style.ALERT).show();
                // finish() does not return early. On the first call photoFile is still null here,
                // so the check below skips launching the camera.
                finish();

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                Log.i(TAG, "taking pic");
                // With EXTRA_OUTPUT the camera writes the full image to this file and its result
                // intent need carry no data. That is why onActivityResult crops
                // Uri.fromFile(photoFile) rather than reading data.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photoFile));
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            } else {
                Log.i(TAG, "taking pic error");
            }
        } else {
            Crouton.makeText(AddBarterActivity.this, "Camera not supported", Style.ALERT).show();
        }

    }

    @SuppressLint("SimpleDateFormat")
    private File createImageFile() throws IOException {

        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // createTempFile appends a unique number and the ".jpg" suffix to this "JPEG_<timestamp>_"
        // prefix, so two calls in the same second still get distinct files.
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        // cropCapturedImage calls this again and overwrites the path, so setPic later reads the
        // crop output, not the raw capture.
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    File photoFile = null;
    static final int REQUEST_IMAGE_CAPTURE = 1;
    static final int REQUEST_CROP_PHOTO = 4;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handled apart from the image codes, so a return from settings never reaches the final
        // branch that finishes the activity. Only the network provider is checked: with GPS alone
        // enabled, listening is not restarted.
        if (requestCode == LOCATION_CODE) {
            if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                Crouton.makeText(this, "location data not available", Style.ALERT).show();
                locationInfo.setText("Click to Switch ON newtork location provider\nGPS provider alone will not be able to pin point \nyour location especially if you are indoors.");
            } else {
                locationInfo.setText("waiting for location");
                setUpLocationListener();
            }

        } else {

            // Any other outcome, including a cancelled camera, gallery or crop, falls through to
            // the final branch and finishes the activity.
            if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {

                cropCapturedImage(Uri.fromFile(photoFile));
            } else if (requestCode == REQUEST_GET_GALLERY && resultCode == Activity.RESULT_OK) {


                // The previous bitmap is recycled before it is replaced, so a second pick does not
                // keep two full images in memory; a pick that fails leaves no bitmap.
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
                try {
                    // The stream is opened from the returned content URI. If opening throws, the
                    // previous bitmap has already been recycled and bitmap stays null.
                    InputStream stream = getContentResolver().openInputStream(data.getData());
                    bitmap = BitmapFactory.decodeStream(stream);
                    stream.close();
                    imageFound = true;
                    // Picasso loads the URI again only for display. The bitmap decoded above is
                    // what postClick uploads.
                    Picasso.with(getApplicationContext()).load(data.getData()).into(mImageView);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else if (requestCode == REQUEST_CROP_PHOTO && resultCode == Activity.RESULT_OK) {

                setPic();
            } else {
                finish();
            }
        }
    }

    /**
     * Decodes the cropped file at half size, applies its EXIF rotation and shows the result, then
     * overwrites that same file at JPEG quality 25. For example, a 1280x1280 crop decodes to
     * 640x640.
     */
    private void setPic() {

        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);

        bmOptions.inJustDecodeBounds = false;
        // Halves each dimension, which cuts pixel memory to a quarter. The width and height read
        // by the bounds-only decode above do not change this value.
        bmOptions.inSampleSize = 2;
        bmOptions.inPurgeable = true;

        // Releases the earlier image, for example from an earlier gallery pick or crop, before the
        // new decode replaces it.
        if (bitmap != null) {
            bitmap.recycle();
        }

        // If the decode fails this returns null, and the calls below throw a
        // NullPointerException.
        bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);

        // The EXIF check reads mCurrentPhotoPath before it is rewritten below without EXIF.
        checkForRotatedImage();

        try {
            FileOutputStream out = new FileOutputStream(new File(mCurrentPhotoPath));
            // Overwrites the crop file at quality 25 but leaves the in-memory bitmap unchanged.
            // This is why postClick compresses the bitmap rather than reading this file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 25, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Set even if writing the file failed, since the displayed bitmap is already in memory.
        imageFound = true;


    }

    public void cropCapturedImage(Uri picUri) {
        //call the standard crop action intent
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        //indicate image type and Uri
        cropIntent.setDataAndType(picUri, "image/*");
        //set crop properties
        cropIntent.putExtra("crop", "true");
        // A 1:1 aspect with 1280x1280 output makes every cropped photo square before setPic halves
        // it to 640x640.
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", 1280);
        cropIntent.putExtra("outputY", 1280);

        //write the result to a file instead of returning the data
        cropIntent.putExtra("return-data", false);

        // The crop is written to a new temp file. If creating it fails, no EXTRA_OUTPUT is set and
        // mCurrentPhotoPath still points to the camera file.
        try {
            File f = createImageFile();
            mCurrentPhotoPath = f.getAbsolutePath();
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        } catch (IOException e) {
            e.printStackTrace();
        }

        //start the activity - we handle returning in onActivityResult
        startActivityForResult(cropIntent, REQUEST_CROP_PHOTO);

    }

    private void checkForRotatedImage() {

        try {
            ExifInterface ei = new ExifInterface(mCurrentPhotoPath);
            // A missing orientation tag reads as ORIENTATION_NORMAL.
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            Matrix matrix;

            // Only 90 and 180 are rotated; any other value leaves the bitmap as decoded. For
            // example, a 640x480 bitmap tagged ROTATE_90 becomes 480x640.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix = new Matrix();
                    matrix.postRotate(90);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix = new Matrix();
                    matrix.postRotate(180);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    break;
            }

            Log.i(TAG, "dims " + bitmap.getHeight() + " " + bitmap.getWidth());

            // The image view is filled here rather than in setPic, so it shows the rotated bitmap.
            mImageView.setImageBitmap(bitmap);

        } catch (IOException e) {
            e.printStackTrace();

        }

    }

    /**
     * Request code for the location settings screen, distinct from the image codes 2, 3 and 4.
     */
    int LOCATION_CODE = 10;

    private void onLocationObtained(Location location) {

        // Updates are removed first, so only the first fix from either provider is used. Later
        // updates never overwrite lat/lng while the user is editing.
        locationManager.removeUpdates(this);

        lat = location.getLatitude();
        lng = location.getLongitude();

        locationFound = true;
        locationInfo.setText("Location found");
        Crouton.makeText(this, "location found", Style.INFO).show();

    }

    @Override
    public void onLocationChanged(Location location) {

        onLocationObtained(location);

    }

    /**
     * Also runs when no fix ever arrived, so the GPS and network registrations do not outlive the
     * activity.
     */
    @Override
    protected void onDestroy() {
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }


}
