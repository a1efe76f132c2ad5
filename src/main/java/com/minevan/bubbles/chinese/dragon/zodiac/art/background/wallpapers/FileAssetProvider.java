package com.minevan.bubbles.chinese.dragon.zodiac.art.background.wallpapers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
	/**
	 * Formats the unable_to_open_file string with the URI, for the FileNotFoundException messages
	 * thrown below.
	 */
	private static String buildErrorMessage(Uri uri) {
		return AndromoApplication.getAppContext().getString(R.string.unable_to_open_file, uri);
	}
	
	private AssetManager assetManager;
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}
	
	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}
	
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}
	
	@Override
	public boolean onCreate() {
		assetManager = getContext().getAssets();
		
		return true;
	}
	
	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		String assetPath = uri.getPath().substring(1);
		
		if(assetPath == null) {
			throw new FileNotFoundException(buildErrorMessage(uri));
		}
		
		try {
			return assetManager.openFd(assetPath);
		}
		catch(IOException exception) {
			throw new FileNotFoundException(buildErrorMessage(uri));
		}
	}
	
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		return null;
	}
	
	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
		String assetPath = uri.getPath().substring(1);
		
		if(assetPath == null) {
			throw new FileNotFoundException(buildErrorMessage(uri));
		}
		
		try {
			return assetManager.openFd(assetPath);
		}
		catch(IOException exception) {
			throw new FileNotFoundException(buildErrorMessage(uri));
		}
	}
	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String assetPath = uri.getPath().substring(1);
		// Stays 0 when the asset can't be opened, which drops the SIZE column below.
		long fileSize = 0;
		
		if(assetPath != null) {
			try {
				AssetFileDescriptor fileDescriptor = assetManager.openFd(assetPath);
				
				if(fileDescriptor != null) {
					fileSize = fileDescriptor.getLength();
					
					try {
						// Only the length is needed, so the descriptor is closed at once and a
						// failed close is ignored.
						fileDescriptor.close();
					}
					catch(IOException exception) {
					}
				}
			}
			catch(IOException exception) {
			}
		}
		
		String[] columns = null;
		Object[] rowValues = null;
		
		// With no known size the row has three columns; otherwise SIZE comes second, e.g. a
		// 2048-byte asset gives [a.jpg, 2048, image/jpeg, a.jpg], DATA holding just the last path
		// segment.
		if(fileSize == 0) {
			columns = new String[] {OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
			rowValues = new Object[] {uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()};
		}
		else {
			columns = new String[] {OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
			rowValues = new Object[] {uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment()};
		}
		
		MatrixCursor cursor = new MatrixCursor(columns);
		cursor.addRow(rowValues);
		
		return cursor;
	}
	
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
