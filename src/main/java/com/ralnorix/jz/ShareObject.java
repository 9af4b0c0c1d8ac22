package com.ralnorix.jz;

//com.ralnorix.jz.ShareObject
class ShareObject {
	
    /**
     * Both fields are null until set.
     */
    public String shareText;
    public String picPath;
}
