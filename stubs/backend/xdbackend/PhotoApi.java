package xdbackend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** m = Photo and Upload: albums, album photos, photo wall, praise and comments; file upload for chat. */
final class PhotoApi extends Api {

	PhotoApi(Store s, Map<String, Handler> routes) {
		super(s, routes);
	}

	@Override
	void register() {
		on("Photo/getPhotoesIndex", this::albumList);
		on("Photo/albumadd", r -> {
			Store.User me = r.me();
			String title = r.s("album_title");
			if (title.isEmpty()) {
				throw new Fail("请输入相册名称");
			}
			Store.Album a = new Store.Album();
			a.id = s.newId();
			a.uid = me.id;
			a.title = title;
			a.type = "2".equals(r.s("album_type")) ? "2" : "1";
			a.cohesion = a.type.equals("2") ? String.valueOf(Math.max(0, r.i("cohesion", 0))) : "0";
			a.time = now();
			s.albums.put(a.id, a);
			return Reply.ok().intro("相册创建成功").data(new Obj().with("id", a.id));
		});
		on("Photo/editalbum", r -> {
			Store.Album a = myAlbum(r);
			if (!r.s("album_title").isEmpty()) {
				a.title = r.s("album_title");
			}
			a.type = "2".equals(r.s("album_type")) ? "2" : "1";
			a.cohesion = a.type.equals("2") ? String.valueOf(Math.max(0, r.i("cohesion", 0))) : "0";
			return Reply.ok().intro("相册已修改");
		});
		on("Photo/delalbum", r -> {
			Store.Album a = myAlbum(r);
			s.albums.remove(a.id);
			for (Store.Photo p : new ArrayList<Store.Photo>(s.photos.values())) {
				if (p.albumId.equals(a.id)) {
					deletePhoto(p);
				}
			}
			return Reply.ok().intro("相册已删除");
		});
		on("Photo/photolist", this::photoList);
		on("Photo/delpic", r -> {
			Store.User me = r.me();
			Store.Photo p = s.photos.get(r.s("photo_id"));
			if (p == null || !p.uid.equals(me.id)) {
				throw new Fail("照片不存在");
			}
			deletePhoto(p);
			return Reply.ok().intro("照片已删除");
		});
		on("Photo/setphotowall", r -> {
			Store.User me = r.me();
			Store.Photo p = s.photos.get(r.s("pid"));
			if (p == null || !p.uid.equals(me.id)) {
				throw new Fail("照片不存在");
			}
			String position = r.s("position");
			if (position.isEmpty()) {
				throw new Fail("请选择照片墙位置");
			}
			me.photoWall.values().remove(p.id);
			me.photoWall.put(position, p.id);
			return Reply.ok().intro("已设为照片墙");
		});
		on("Photo/praise", r -> {
			Store.User me = r.me();
			Store.Photo p = photo(r.s("pic_id"));
			if (!p.praisers.add(me.id)) {
				throw new Fail("0012", "您已经赞过了");
			}
			return Reply.ok().intro("赞成功");
		});
		on("Photo/commentList", r -> {
			Store.Photo p = photo(r.s("pic_id"));
			return Reply.ok().data(comments(p.comments, p.id));
		});
		on("Photo/comment", this::comment);
		on("Upload/file", this::upload);
	}

	private Store.Photo photo(String id) {
		Store.Photo p = s.photos.get(id);
		if (p == null) {
			throw new Fail("照片不存在");
		}
		return p;
	}

	/** Each new avatar is kept as a photo in the user's "头像照" album, which the first one makes. */
	static void keepAvatar(Store s, Store.User u) {
		Store.Album album = null;
		for (Store.Album a : s.albums.values()) {
			if (a.uid.equals(u.id) && "头像照".equals(a.title)) {
				album = a;
			}
		}
		if (album == null) {
			album = new Store.Album();
			album.id = s.newId();
			album.uid = u.id;
			album.title = "头像照";
			album.time = now();
			s.albums.put(album.id, album);
		}
		Store.Photo p = new Store.Photo();
		p.id = s.newId();
		p.uid = u.id;
		p.albumId = album.id;
		p.url = u.avatar;
		p.time = now();
		s.photos.put(p.id, p);
	}

	private Store.Album myAlbum(Req r) {
		Store.User me = r.me();
		Store.Album a = s.albums.get(r.s("album_id"));
		if (a == null || !a.uid.equals(me.id)) {
			throw new Fail("相册不存在");
		}
		return a;
	}

	private void deletePhoto(Store.Photo p) {
		s.photos.remove(p.id);
		Store.User owner = s.user(p.uid);
		if (owner != null) {
			owner.photoWall.values().remove(p.id);
		}
	}

	private List<Store.Photo> photosOf(Store.Album a) {
		List<Store.Photo> list = new ArrayList<Store.Photo>();
		for (Store.Photo p : s.photos.values()) {
			if (p.albumId.equals(a.id)) {
				list.add(0, p);
			}
		}
		return list;
	}

	private Reply albumList(Req r) {
		Store.User owner = r.other("users_id");
		Store.User viewer = s.userByToken(r.s("login_token"));
		if (viewer == null) {
			viewer = s.user(r.s("uid"));
		}
		List<Obj> list = new ArrayList<Obj>();
		for (Store.Album a : s.albums.values()) {
			if (!a.uid.equals(owner.id)) {
				continue;
			}
			List<Store.Photo> photos = photosOf(a);
			List<String> pics = new ArrayList<String>();
			for (Store.Photo p : photos) {
				if (pics.size() < 4) {
					pics.add(p.url);
				}
			}
			list.add(new Obj().with("id", a.id).with("title", a.title).with("num", photos.size())
					.with("album_type", a.type).with("cohesion", a.cohesion)
					.with("to_him_cohesion", viewer == null ? 0 : s.cohesion(viewer.id, owner.id)).with("pic", pics));
		}
		return Reply.ok().data(list);
	}

	private Reply photoList(Req r) {
		Store.User me = r.me();
		Store.Album a = s.albums.get(r.s("album_id"));
		if (a == null) {
			throw new Fail("相册不存在");
		}
		Store.User owner = s.user(a.uid);
		if (owner != me && "2".equals(a.type) && s.cohesion(me.id, owner.id) < Integer.parseInt(a.cohesion)) {
			throw new Fail("这是私密相册，亲密度达到" + a.cohesion + "才能查看");
		}
		List<Store.Photo> photos = photosOf(a);
		List<Obj> list = new ArrayList<Obj>();
		for (Store.Photo p : Store.page(photos, r.page())) {
			String position = "";
			for (Map.Entry<String, String> e : owner.photoWall.entrySet()) {
				if (e.getValue().equals(p.id)) {
					position = e.getKey();
				}
			}
			list.add(new Obj().with("id", p.id).with("pic", p.url).with("position", position).with("picType", p.url.equals(owner.avatar) ? "2" : "")
					.with("comment", p.comments.size()).with("praise", p.praisers.size())
					.with("praiseFlag", flag(p.praisers.contains(me.id))).with("num", photos.size()));
		}
		return Reply.ok().data(list);
	}

	private Reply comment(Req r) {
		Store.User me = r.me();
		Store.Photo p = photo(r.s("pic_id"));
		Store.Comment c = newComment(s, r, me, "afile");
		p.comments.add(c);
		Store.User owner = s.user(p.uid);
		if (owner != null && owner != me) {
			Store.Msg m = s.message(owner, "10", me, me.username + "评论了你的照片：" + c.intro);
			m.cats = "3";
			m.dynamicId = p.id;
		}
		Store.User replied = s.user(c.replyId);
		if (replied != null && replied != me && replied != owner) {
			Store.Msg m = s.message(replied, "10", me, me.username + "回复了你：" + c.intro);
			m.cats = "3";
			m.dynamicId = p.id;
		}
		return Reply.ok().intro("评论成功");
	}

	/** A comment from the posted intro/expression/position fields and an optional voice file. */
	static Store.Comment newComment(Store s, Req r, Store.User me, String audioField) {
		Store.Comment c = new Store.Comment();
		c.id = s.newId();
		c.uid = me.id;
		c.intro = r.s("intro");
		c.expression = r.s("expression");
		c.replyId = r.s("replyId");
		c.x = r.s("x_point");
		c.y = r.s("y_point");
		c.address = r.s("address");
		c.time = now();
		Req.Upload voice = r.file(audioField);
		if (voice != null) {
			c.audio = s.saveFile(voice.bytes, voice.fileName, "amr");
			c.radioTime = r.s("radio_time");
		}
		if (c.intro.isEmpty() && c.expression.isEmpty() && c.audio.isEmpty()) {
			throw new Fail("评论内容不能为空");
		}
		return c;
	}

	private Reply upload(Req r) {
		Store.User me = r.me();
		Req.Upload f = r.file("file");
		if (f == null) {
			throw new Fail("文件上传失败，请重试");
		}
		String type = r.s("type");
		String albumId = r.s("album_id");
		String url = s.saveFile(f.bytes, f.fileName, "3".equals(type) ? "amr" : "jpg");
		if (!albumId.isEmpty() && !"0".equals(albumId)) {
			Store.Album a = s.albums.get(albumId);
			if (a == null || !a.uid.equals(me.id)) {
				throw new Fail("相册不存在");
			}
			Store.Photo p = new Store.Photo();
			p.id = s.newId();
			p.uid = me.id;
			p.albumId = a.id;
			p.url = url;
			p.time = now();
			s.photos.put(p.id, p);
			if (!r.s("x_point").isEmpty()) {
				me.x = r.s("x_point");
				me.y = r.s("y_point");
			}
			return Reply.ok().intro("上传成功").data(new Obj().with("id", p.id).with("url", url).raw("type", 2));
		}
		int t;
		try {
			t = Integer.parseInt(type);
		} catch (NumberFormatException e) {
			t = 2;
		}
		return Reply.ok().intro("上传成功").data(new Obj().with("url", url).raw("type", t));
	}
}
