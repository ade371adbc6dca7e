/*
 * Holds one folder record and, through setDefault, seeds the folder table with built-in folders by
 * feeding the static parallel arrays to FolderSetTable.insert one row at a time.
 */
package com.ellevio.www.android.frame.db.bean;

import com.ellevio.www.android.frame.bean.BaseBean;
import com.ellevio.www.android.frame.db.dao.FolderSetTable;

import java.util.Date;

public class FileSetBean extends BaseBean{
    public int ids;
    /**
     * Static handle to the table singleton, assigned only when setDefault runs.
     */
    private static FolderSetTable dao;
    public String name;
    public String type;
    public String passWord;
    public boolean isList;
    public int imgLocId;
    public String imgPath;
    public boolean lock;
    public String selfId;
    public boolean isEdit;
    public Date createDate;
    public Date modifyDate;

    public static int[] imgList = {};
    public static String[] typeList = {"","",""};
    public static String[] nameList = {"","",""};


    public static void setDefault()
    {
        dao = FolderSetTable.getInstance();
        for (int i = 0;i < imgList.length;i++)
        {
            // Row i takes nameList[i], typeList[i] and imgList[i]; the loop is bounded by imgList,
            // so the other two arrays must be at least as long or this throws
            // ArrayIndexOutOfBoundsException.
            dao.insert(nameList[i],typeList[i],"",false,imgList[i],false);
        }
    }
}
