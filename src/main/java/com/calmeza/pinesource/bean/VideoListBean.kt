/*
 * An empty class that declares no fields, methods or constructor parameters.
 */
package com.calmeza.pinesource.bean

class VideoListBean
