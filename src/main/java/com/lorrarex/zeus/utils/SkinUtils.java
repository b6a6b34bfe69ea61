/*
 * A Context wrapper that serves resources from a separate APK file used as a skin. loadSkin must
 * run first: it builds an AssetManager pointed at the APK by reflection and wraps it in a
 * Resources object. After that, getAssets, getResources, getTheme and getPackageName answer from
 * the skin, while the class loader stays the host's; before loadSkin those overrides return null.
 * The getSkin helpers look resources up by type and name in the skin package.
 */
package com.lorrarex.zeus.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;

import java.lang.reflect.Method;

public class SkinUtils extends ContextWrapper{
	private AssetManager skinAssets=null;
	private Resources skinResources=null;
	private LayoutInflater skinInflater=null;
	private Resources.Theme skinTheme=null;
	private String skinPackageName=null;
	private Context baseContext;

	public SkinUtils(Context base) {
		super(base);
		this.baseContext = base;
	}

	//这里是核心，皮肤加载

	public void loadSkin(String apkPath,String pkgName){
		try{
			//Java反射方式初始化
			AssetManager am = AssetManager.class.newInstance();
			// addAssetPath is not public API, so it is reached by reflection. Any failure is only
			// printed, and skinAssets then keeps its previous value.
			AssetManager.class.getMethod("addAssetPath", String.class).invoke(am, apkPath);
			skinAssets = am;
		}catch(Exception e){
			e.printStackTrace();
		}

		Resources oldResources = super.getResources();
		// Keeps the host's display metrics and configuration, so density and locale qualifiers
		// resolve for the skin as they do for the app.
		skinResources = new Resources(skinAssets, oldResources.getDisplayMetrics(), oldResources.getConfiguration());
		skinPackageName = pkgName;
		// 预先创建并缓存皮肤用的LayoutInflater
		getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	//根据资源类型和名称查找资源id
	public int getResourceId(String typeName, String entryName){
		// getIdentifier returns 0 when the name is not found, and the Resources getters in the
		// helpers below throw NotFoundException for that id.
		return skinResources.getIdentifier(entryName, typeName, skinPackageName);
	}

	public String getSkinString(String resName){
		return skinResources.getString(getResourceId("string", resName));
	}

	public int getSkinColor(String resName){
		return skinResources.getColor(getResourceId("color",resName));
	}

	public Drawable getSkinDrawable(String resName){
		return skinResources.getDrawable(getResourceId("drawable",resName));
	}

	//重写getSystemService Api提供的方法

	@Override
	public Object getSystemService(String name){
		//	侦测看看想要获取的是哪一个service

		if(LAYOUT_INFLATER_SERVICE.equals(name)){
			// The inflater is created once and cached. Creation goes through the internal
			// PolicyManager class by reflection, and any failure is printed.
			if (skinInflater != null) {
				return skinInflater;
			}
			try{
				Class defaultPolicy = Class.forName("com.android.internal.policy.PolicyManager");
				Method method = defaultPolicy.getMethod("makeNewLayoutInflater", Context.class);
				skinInflater = (LayoutInflater)method.invoke(null, this);
			}catch(Throwable e){
				e.printStackTrace();
			}
		}
		return super.getSystemService(name);

	}

	//重写Asset Api提供的方法

	@Override
	public AssetManager getAssets(){
		return skinAssets;
	}

	@Override
	public Resources getResources() {
		return skinResources;
	}

	@Override
	public ClassLoader getClassLoader(){
		// Classes still come from the host, since only resources are taken from the skin APK.
		return this.baseContext.getClassLoader();
	}

	@Override
	public Resources.Theme getTheme(){
		//使用皮肤资源创建主题并应用Theme_Light样式
		if(skinTheme == null)
		{
			// Built lazily from the skin resources with the platform Theme_Light style and then
			// cached, so later loadSkin calls keep the old theme.
			skinTheme = skinResources.newTheme();
			skinTheme.applyStyle(android.R.style.Theme_Light, true);
		}
		return skinTheme;
	}

	@Override
	public String getPackageName(){
		// Null until loadSkin has set it.
		return skinPackageName;
	}
}
