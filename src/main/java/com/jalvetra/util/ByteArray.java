/*
 * Growable byte FIFO: put appends at the end of one backing array, and get removes bytes from the
 * front by shifting the rest down. nDataSize marks how much of the array is live. Capacity only
 * grows, and clear just resets the count and keeps the array.
 */
package com.jalvetra.util;

/*
 * 队列
 */

public class ByteArray {
    private byte data[]=null;
    
    private int nArraySize=0;
    private int nDataSize=0;
    
    private static int defaultDataSize=1024*5;
    
    public ByteArray(){
    	nArraySize=defaultDataSize;
    	data=new byte[nArraySize];
    }
    
    public ByteArray(int arraySize){
    	nArraySize=arraySize;
    	data=new byte[nArraySize];
    }
    
    //是否为空
    public boolean isEmpty(){
    	return (nDataSize==0);
    }
    
    //是否为满
    public boolean isFull(){
    	return (nDataSize==nArraySize);
    }
    
    //获得数据数组大小
    public int arrayLength(){
    	return nArraySize;
    }
    
    //获得数据大小(ByteArray内数据大小)
    public int dataLength(){
    	return nDataSize;
    }
    
    //放数据
    public void put(byte[] Array){
    	int newSize=nDataSize+Array.length;
    	if(newSize > nArraySize){
    		//检查数据资源的大小
    		int n=2;
    		// Grows to the smallest multiple of the current capacity, at least double, that fits.
    		// For example, 20000 bytes into an empty 5120-byte array tries 10240 and 15360 and
    		// settles on 20480.
    		while(newSize > n*nArraySize){
    			n++;
    		}
    		
    		byte newData[]=new byte[n*nArraySize];
    		System.arraycopy(data, 0, newData, 0, nDataSize);
    		this.data=newData;
    		this.nArraySize=newData.length;
    		
    		//数组扩展完成后放入数据
    		System.arraycopy(Array, 0, data, nDataSize,Array.length);
    	}else{
    		//数据容积够则在最后追加新数据
    		System.arraycopy(Array, 0, data, nDataSize,Array.length);
    	}    	
    	this.nDataSize=newSize;
    }
    
    /*
     * 按字节长度取数据并且从ByteArray里删除数据
     * @return byte []
     */
    public byte[] get(int len){
    	// Asking for more than is stored returns null and leaves the contents untouched.
    	if(nDataSize<len) return null;
    	
    	byte tmp[] = new byte[len];
  		System.arraycopy(data, 0, tmp, 0, len);
  		
   		// Moves the remaining nDataSize-len bytes to index 0 so the next read starts at the front
   		// again.
   		System.arraycopy(data, len, data, 0, nDataSize-len);
   		
  		nDataSize = nDataSize-len;
  		
  		return tmp;
    }
    
    //清除ByteArray内数据
    public void clear(){
    	this.nDataSize=0;
    }
}
