package com.ralnorix.jz;

class ShareObject {
	
    /**
     * Both fields are null until set.
     */
    public String shareText;
    public String picPath;
}
