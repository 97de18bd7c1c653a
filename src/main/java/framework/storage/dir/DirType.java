package framework.storage.dir;

/**
 * Storage directory kinds; each comment gives a directory's use.
 */
public enum DirType {
	// 基础路径
	APP_BASE,

	// 缓存路径
	CACHE,

	// 图片缓存路径
	IMAGE,

	// 文件数据路径
	DATA,
	
	// 日志存放路径
	LOG,

	HTTP,

	SPLASH,

	// 更新文件存放路径
	UPDATES,

	// 数据库存放路径
	DB,
	
	// 截图存放路径
	SCREENSHOT,
	
	RESURCE,
	
	LOCAL,
	
	DOWNLOAD,

	USER;
}
