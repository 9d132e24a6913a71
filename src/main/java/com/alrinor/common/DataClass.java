/*
 * Base for data objects that fill themselves from a network reply, a string or a stream, and save
 * or load themselves through a local store. Subclasses supply the net strategy, parser and local
 * strategy through the three setDefault hooks, and the loading and database methods call the
 * matching hook first so the field is set before use. getDataClassFromNet runs hook, params,
 * fetch, then parse, while the database methods run hook, initDBHelper, then the operation. Parse
 * failures and database exceptions are printed and turned into false.
 */
package com.alrinor.common;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;

public abstract class DataClass {

	protected LocalStrategy localStrategy;
	protected NetStrategy netStrategy;
	protected Parser parser;

	public abstract void setDefaultNetStrategy();

	public abstract void setDefaultParser();

	public abstract void setDefaultLocalStrategy();
	
	public abstract boolean copy(DataClass object);
	
	protected int curPageNum;

	protected boolean ifmore;
	
	/**
	 * Unlike the other two init methods, this keeps a strategy already set and only fills an empty
	 * field.
	 */
	public void initDefaultNetStrategy(NetStrategy defaultNS) {
		if (netStrategy == null) {
			netStrategy = defaultNS;
		}
	}

	public void initDefaultParser(Parser defaultParser) {
		parser = defaultParser;
	}
	
	public void initDefaultLocalStrategy(LocalStrategy defaultLS) {
		localStrategy = defaultLS;
	}
	
	/**
	 * Returns the parser's result; a null parser, null input or any exception thrown while parsing
	 * gives false.
	 */
	public boolean parser(String netReturnStr) {		
		if (parser != null && netReturnStr != null) {
			try {
				return parser.parser(netReturnStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	private boolean parseStream(InputStream is){
		if(parser != null && is != null){
			try{
				return parser.parser(is);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * The hooks must run before initNetStrategyParams, which dereferences netStrategy; a hook that
	 * leaves it null makes this throw rather than return false.
	 */
	public boolean getDataClassFromNet(NetParams netParams) {
		Log.d("getDataClassFromNet","....begin");
		setDefaultNetStrategy();
		setDefaultParser();
		initNetStrategyParams(netParams);
		return parser(netStrategy.getNetReturn());
	}
	
	protected void initNetStrategyParams(NetParams netParams) {
		netStrategy.initParams(netParams);
	}
	
	/**
	 * Uses the given strategy as is, without calling any hook or passing params.
	 */
	public NetResponse doNetWork(NetStrategy ns) {		
		return ns.getNetResponse();
	}

	/**
	 * 如果子类没有重载此方法，将使用本方法获取地址内容，否则将调用子类自己的getNetResponse方法获取地址内容。
	 */
	public NetResponse doNetWork(NetParams netParams) {
		setDefaultNetStrategy();
		initNetStrategyParams(netParams);
		return netStrategy.getNetResponse();		
	}
	
	public boolean getDataClassFromStr(String xmlStr) {
		setDefaultParser();
		return parser(xmlStr);
	}
	
	public boolean getDataClassFromIs(InputStream is){
		setDefaultParser();
		return parseStream(is);
	}
	
	/**
	 * 保存至数据库的方法，可调用LocalStrategy的子类的默认的保存方法，
	 * 但如果需要保存的方法名称与父类不同，需要子类自己重载下saveToDB()方法。
	 * @param cxt 必须 带入的运行环境
	 * @return 是否成功
	 */
	public boolean saveToDB(Context cxt) {
		
		// The hook and initDBHelper run outside the try, so their exceptions reach the caller;
		// only the operation itself is turned into false, as in the three methods below.
		setDefaultLocalStrategy();
		localStrategy.initDBHelper(cxt);
		
		try {
			
			localStrategy.saveToDB();
			
		} catch (Exception e) {
			e.printStackTrace();				
			return false;
		}
		
		return true;
		
	}
	
	/**
	 * 从数据库取数据的方法，可调用LocalStrategy的子类的默认的查询方法，
	 * 但如果需要查询的方法名称与父类不同，需要子类自己重载下findFromDB()方法。
	 * @param cxt 必须 带入的运行环境
	 * @return 是否成功
	 */
	public boolean findFromDB(Context cxt) {
		
		setDefaultLocalStrategy();
		localStrategy.initDBHelper(cxt);
		
		try {
			
			localStrategy.findFromDB();
			
		} catch (Exception e) {
			e.printStackTrace();				
			return false;
		}
		
		return true;
		
	}
	
	/**
	 * 从数据库删除数据的方法，可调用LocalStrategy的子类的默认的删除方法，
	 * 但如果需要删除的方法名称与父类不同，需要子类自己重载下deleteFromDB()方法。
	 * @param cxt 必须 带入的运行环境
	 * @return 是否成功
	 */
	public boolean deleteFromDB(Context cxt) {
		
		setDefaultLocalStrategy();
		localStrategy.initDBHelper(cxt);
		
		try {
			
			localStrategy.deleteFromDB();
			
		} catch (Exception e) {
			e.printStackTrace();				
			return false;
		}
		
		return true;
	}
	
	/**
	 * 数据库更新数据的方法，可调用LocalStrategy的子类的默认的更新方法，
	 * 但如果需要更新的方法名称与父类不同，需要子类自己重载下updateToDB()方法。
	 * @param cxt 必须 带入的运行环境
	 * @return 是否成功
	 */
	public boolean updateToDB(Context cxt) {
		
		setDefaultLocalStrategy();
		localStrategy.initDBHelper(cxt);
		
		try {
			
			localStrategy.updateToDB();
			
		} catch (Exception e) {
			e.printStackTrace();				
			return false;
		}
		
		return true;
	}
	
	/**
	 * 获取不同类型的数据库的 LocalStrategy
	 * @param cxt 必须 带入的运行环境
	 * @return LocalStrategy
	 */
	public LocalStrategy getLocalStrategy(Context cxt) {
		
		// Prepares the local strategy the same way as the DB methods and returns it without
		// running any operation.
		setDefaultLocalStrategy();
		localStrategy.initDBHelper(cxt);
		
		return localStrategy;
	}
	
	/**
	 * Both defaults return null, so a subclass overrides the one matching the request form it
	 * uses.
	 */
	public static abstract class NetParams {
		
		/**
		 * get请求时，由子类重载，以String数组形式返回请求参数。
		 * 例 String data1= getNetParams()[0];
		 * 注意:与子类有紧密联系的内容，不要放在父类中。
		 */
		public String[] getNetParams() {
			return null;
		}
		
		/**
		 * post请求时，由子类重载，以String二维数组形式返回请求参数。
		 * 注意:与子类紧密联系的内容，不要放在父类中。
		 */
		public String[][] getNetParamsForJson() {
			return null;
		}
	}
	
	/**
	 * Paging contract over a page number and a more-data flag; DataClass keeps matching fields but
	 * does not implement it.
	 */
	public static interface DataIncrease {
		public boolean ifMore();
		public void setIfMore(boolean ifmore);
		public int getCurPageNum();
		public void setCurPageNum(int curPageNum);
		
	}
	
}
