// Stand-in for the family album server (familyalbum.example), the cloud of com.syvaria.familygallery:
// users, albums with their members, invite codes and photos, on its own data in memory. Sign-in is a
// plain stand-in: GET /gallery/valid takes the user center's authorization code (header Auth-Code)
// as it is, the same code standing for the same user, and starts a session (cookie ALBUMSID); a new
// user gets the album "快乐一家人". Requests without a session answer 403 "error headers" (not logged
// in). Photos are uploaded in the protocol's three steps (check by MD5, POST the file, then GET the
// upload_2 URL that puts it into an album) and fetched back as /photo/<token>.jpg!<level>. A new
// photo, a join, an exit and an invitation are pushed to the album's other members through the push
// server (POST /push/send to push.service.example, type "gallery", which reaches every client
// subscribed to it). Tests seed users with
// POST /admin/user (code, mobile, nickName, type), which answers the user and its album's invite code.
'use strict';
const crypto = require('crypto');
const http = require('http');

const HOST = 'http://familyalbum.example';
const users = {}; // userId -> {userId, type, nickName, icon, remakeName, remakeIcon, sex, mobile, eTag, relatedId}
const codes = {}; // authorization code -> userId
const sessions = {}; // sid -> userId
const galleries = {}; // galleryId -> {galleryId, name, ownerId, members: [userId], inviteCode}
const photos = {}; // photoId -> {photoId, time, md5, token, userId, galleryId}
const blobs = {}; // md5 -> Buffer
const follows = {}; // userId -> [userId]
let nextUserId = 1001;
let nextGalleryId = 2001;
let nextPhotoId = 5001;

const random = (n) => crypto.randomBytes(n).toString('hex');
const md5 = (b) => crypto.createHash('md5').update(b).digest('hex');
const parse = (text, dflt) => {
    try {
        return JSON.parse(text);
    } catch (e) {
        return dflt;
    }
};
const list = (v) => (Array.isArray(v) ? v : typeof v === 'string' ? parse(v, []) : []);

function send(res, json, headers) {
    const body = Buffer.from(JSON.stringify(json));
    res.writeHead(200, Object.assign({ 'Content-Type': 'application/json;charset=UTF-8', 'Content-Length': body.length }, headers));
    res.end(body);
}

function status(res, code, text) {
    res.writeHead(code, { 'Content-Type': 'text/plain' });
    res.end(text || '');
}

// Form fields of a POST: urlencoded, or multipart/form-data (fields and the uploaded file).
function form(req, body) {
    const type = req.headers['content-type'] || '';
    const m = /boundary=(?:"([^"]+)"|([^;]+))/.exec(type);
    if (!m) {
        return Object.fromEntries(new URLSearchParams(body.toString('utf8')));
    }
    const fields = {};
    const boundary = Buffer.from('--' + (m[1] || m[2]));
    let pos = body.indexOf(boundary);
    while (pos >= 0) {
        const start = pos + boundary.length + 2;
        const next = body.indexOf(boundary, start);
        if (next < 0) break;
        const part = body.slice(start, next - 2);
        const split = part.indexOf('\r\n\r\n');
        const head = part.slice(0, split).toString('utf8');
        const name = /name="([^"]*)"/.exec(head);
        if (name) {
            const data = part.slice(split + 4);
            fields[name[1]] = /filename="/.test(head) ? data : data.toString('utf8');
        }
        pos = next;
    }
    return fields;
}

function newUser(p) {
    const u = {
        userId: nextUserId++, type: Number(p.type || 0), nickName: p.nickName || '', icon: '', remakeName: '',
        remakeIcon: '', sex: 0, mobile: p.mobile || '', eTag: random(4), relatedId: [],
    };
    users[u.userId] = u;
    createGallery(u.userId, '快乐一家人');
    return u;
}

function createGallery(ownerId, name) {
    const g = { galleryId: nextGalleryId++, name, ownerId, members: [ownerId], inviteCode: null };
    g.inviteCode = newInviteCode();
    galleries[g.galleryId] = g;
    return g;
}

function newInviteCode() {
    const used = new Set(Object.values(galleries).map((g) => g.inviteCode));
    let code;
    do {
        code = String(100000 + crypto.randomInt(900000));
    } while (used.has(code));
    return code;
}

function session(req) {
    const m = /ALBUMSID=([0-9a-f]+)/.exec(req.headers.cookie || '');
    return m && sessions[m[1]] ? users[sessions[m[1]]] : null;
}

const userJson = (u) => ({
    userId: u.userId, type: u.type, nickName: u.nickName, icon: u.icon, remakeName: u.remakeName,
    remakeIcon: u.remakeIcon, sex: u.sex, mobile: u.mobile, eTag: u.eTag, relatedId: u.relatedId,
});
const galleryJson = (g) => ({
    galleryId: g.galleryId, name: g.name, ownerId: g.ownerId, memberCount: g.members.length,
    photoCount: albumPhotos(g).length, inviteCode: g.inviteCode,
});
const photoUrl = (p) => HOST + '/photo/' + p.token + '.jpg';
const photoJson = (p) => ({ photoId: p.photoId, time: p.time, photoUrl: photoUrl(p), userId: p.userId, galleryId: p.galleryId });
const albumPhotos = (g) => Object.values(photos).filter((p) => p.galleryId === g.galleryId);
const etag = (json) => md5(JSON.stringify(json)).substring(0, 12);

function member(u, galleryId) {
    const g = galleries[Number(galleryId)];
    return g && g.members.includes(u.userId) ? g : null;
}

// The photos of the album with fromPhotoId < id < toPhotoId, newest first, at most count.
function page(items, q) {
    const from = Number(q.fromPhotoId || -Infinity);
    const to = Number(q.toPhotoId || Infinity);
    return items.filter((p) => p.photoId > from && p.photoId < to)
        .sort((a, b) => b.photoId - a.photoId).slice(0, Number(q.count || 30)).map(photoJson);
}

// Pushes a family album message through the push server, which hands it to every client that
// subscribed to "gallery" (it has no addressing by user); nothing is sent when nobody is to hear it.
function push(userIds, subTid, g, from) {
    if (userIds.length === 0) return;
    const content = {
        gallery_id: g.galleryId, gallery_name: g.name, invitecode: g.inviteCode,
        mobile: from.mobile, user_name: from.nickName, user_id: from.userId,
    };
    const body = new URLSearchParams({ type: 'gallery', sub_tid: subTid, content: JSON.stringify(content) }).toString();
    const req = http.request({
        host: '127.0.0.1', port: 80, method: 'POST', path: '/push/send',
        headers: { Host: 'push.service.example', 'Content-Type': 'application/x-www-form-urlencoded', 'Content-Length': Buffer.byteLength(body) },
    });
    req.on('error', (e) => console.log('gallery: push failed: ' + e.message));
    req.end(body);
}

function join(u, g) {
    if (!g.members.includes(u.userId)) {
        g.members.push(u.userId);
        push(g.members.filter((id) => id !== u.userId), 2, g, u);
    }
    // owner is read as the client's stored user, whose relatedId is a single id
    const owner = Object.assign(userJson(users[g.ownerId]), { relatedId: users[g.ownerId].relatedId[0] || 0 });
    return { status: 1, gallery: { galleryId: g.galleryId, owner } };
}

function byInviteCode(code) {
    return Object.values(galleries).find((g) => g.inviteCode === String(code || ''));
}

// "galleryId,n" entries of a count request: the count of each album of the user (count(g, n)).
const counts = (u, entries, count) => list(entries).map((e) => String(e).split(','))
    .map(([id, n]) => [member(u, id), Number(n || 0)]).filter(([g]) => g)
    .map(([g, n]) => ({ galleryId: g.galleryId, count: count(g, n) }));

// path -> handler(req, params, user, res, body); the result is sent as JSON, a number as that HTTP status.
const routes = {
    '/user/info'(req, p, u) {
        return p.etag && p.etag === u.eTag ? 304 : { status: 1, user: userJson(u) };
    },
    '/user/update'(req, p, u) {
        if (p.nickname) u.nickName = p.nickname;
        u.eTag = random(4);
        return { status: 1 };
    },
    '/user/check'(req, p) {
        const mobiles = list(p.mobiles).map(String);
        return { status: 1, userList: Object.values(users).filter((x) => mobiles.includes(x.mobile)).map(userJson) };
    },
    '/gallery/list'(req, p, u) {
        const list = Object.values(galleries).filter((g) => g.members.includes(u.userId)).map(galleryJson);
        const tag = etag(list);
        return p.galleryEtag === tag ? 304 : { status: 1, galleryList: list, galleryEtag: tag };
    },
    '/gallery/create'(req, p, u) {
        const g = createGallery(u.userId, p.name || '快乐一家人');
        return { status: 1, galleryId: g.galleryId, inviatecode: g.inviteCode };
    },
    '/gallery/updatename'(req, p, u) {
        const g = member(u, p.galleryid);
        if (!g) return { status: -901002 };
        g.name = p.name || g.name;
        return { status: 1 };
    },
    '/gallery/invitecode'(req, p, u) {
        const g = member(u, p.galleryid);
        return g ? { status: 1, invitecode: g.inviteCode } : { status: -901002 };
    },
    '/gallery/invite'(req, p, u) {
        const param = parse(p.param, {});
        const g = member(u, param.galleryid);
        if (!g) return { status: -901002 };
        push(list(param.memberids).map(Number).filter((id) => users[id] && !g.members.includes(id)), 4, g, u);
        return { status: 1 };
    },
    '/gallery/agree'(req, p, u) {
        const g = byInviteCode(p.invitecode);
        return g ? join(u, g) : { status: -901002 };
    },
    '/gallery/apply'(req, p, u) {
        const g = byInviteCode(p.inviteCode);
        return g ? join(u, g) : { status: -901002 };
    },
    '/gallery/related'(req, p, u) {
        const g = byInviteCode(p.inviteCode);
        return g ? join(u, g) : { status: -901002 };
    },
    '/gallery/related/info'(req, p, u) {
        const g = Object.values(galleries).find((x) => x.members.includes(u.userId));
        return g ? { status: 1, gallery: galleryJson(g), galleryEtag: etag(galleryJson(g)) } : { status: 3 };
    },
    '/gallery/unrelated'(req, p, u) {
        for (const g of Object.values(galleries)) {
            if (g.ownerId !== u.userId) g.members = g.members.filter((id) => id !== u.userId);
        }
        return { status: 1 };
    },
    '/gallery/exit'(req, p, u) {
        const g = member(u, p.galleryId);
        if (!g) return { status: -901002 };
        g.members = g.members.filter((id) => id !== u.userId);
        if (g.members.length === 0) {
            delete galleries[g.galleryId];
        } else {
            if (g.ownerId === u.userId) g.ownerId = g.members[0];
            push(g.members, 3, g, u);
        }
        return { status: 1 };
    },
    '/gallery/member/list'(req, p, u) {
        const g = member(u, p.galleryId);
        if (!g) return { status: -901002 };
        const list = g.members.map((id) => ({ userId: id, eTag: users[id].eTag }));
        const tag = etag(list);
        return req.headers.familyetag === tag ? 304 : { status: 1, userList: list, familyEtag: tag };
    },
    '/gallery/member/infos'(req, p) {
        const keys = list(p.users).map((k) => String(k).split(','));
        const changed = keys.map(([id, tag]) => [users[Number(id)], tag]).filter(([x, tag]) => x && x.eTag !== tag);
        return { status: 1, userList: changed.map(([x]) => userJson(x)) };
    },
    '/gallery/member/info'(req, p) {
        const x = users[Number(p.userId)];
        if (!x) return { status: 3 };
        return p.userEtag && p.userEtag === x.eTag ? 304 : { status: 1, user: userJson(x) };
    },
    '/gallery/member/kick'(req, p, u) {
        const g = member(u, p.galleryId);
        const id = Number(p.userId);
        if (!g || g.ownerId !== u.userId || id === u.userId || !g.members.includes(id)) return { status: 0 };
        g.members = g.members.filter((x) => x !== id);
        push(g.members.filter((x) => x !== u.userId), 3, g, users[id]);
        return { status: 1 };
    },
    '/gallery/photos'(req, p, u) {
        const g = member(u, p.galleryId);
        if (!g) return { status: -901002 };
        return { status: 1, galleryId: g.galleryId, photoList: page(albumPhotos(g), p) };
    },
    '/gallery/member/photos'(req, p, u) {
        const g = member(u, p.galleryId);
        if (!g) return { status: -901002 };
        const items = albumPhotos(g).filter((x) => x.userId === Number(p.userId));
        return { status: 1, galleryId: g.galleryId, userId: Number(p.userId), photoList: page(items, p) };
    },
    '/gallery/photo/check'(req, p) {
        if (blobs[p.md5]) {
            return { status: 1, exist: 1, requestUrl: HOST + '/gallery/photo/upload2?md5=' + p.md5 + '&param={#param}' };
        }
        return { status: 1, exist: 0, requestUrl: HOST + '/gallery/photo/upload', reqParams: 'md5=' + p.md5 };
    },
    '/gallery/photo/upload'(req, p) {
        if (!Buffer.isBuffer(p.file) || p.file.length === 0) return { status: 0 };
        const sum = md5(p.file);
        blobs[sum] = p.file;
        return { status: 1, exist: 1, requestUrl: HOST + '/gallery/photo/upload2?md5=' + sum + '&param={#param}' };
    },
    '/gallery/photo/upload2'(req, p, u) {
        const param = parse(p.param, {});
        const g = member(u, param.galleryid);
        if (!g || !blobs[p.md5]) return { status: 0 };
        const photo = { photoId: nextPhotoId++, time: Date.now(), md5: p.md5, token: random(8), userId: u.userId, galleryId: g.galleryId };
        photos[photo.photoId] = photo;
        push(g.members.filter((id) => id !== u.userId), 1, g, u);
        return { status: 1, photoId: photo.photoId, photoUrl: photoUrl(photo) };
    },
    '/gallery/photo/delete'(req, p, u) {
        for (const id of list(p.photoids).map(Number)) {
            const photo = photos[id];
            const g = photo && galleries[photo.galleryId];
            if (photo && (photo.userId === u.userId || (g && g.ownerId === u.userId))) delete photos[id];
        }
        return { status: 1 };
    },
    '/gallery/photo/checknew'(req, p, u) {
        const ids = list(p.gallery).map((x) => Number(x.galleryId || x));
        return {
            status: 1,
            message: ids.map((id) => member(u, id)).filter(Boolean)
                .map((g) => ({ galleryId: g.galleryId, newestphotoid: Math.max(0, ...albumPhotos(g).map((x) => x.photoId)) })),
        };
    },
    // entries "galleryId,newestPhotoId": the photos of the other members newer than the client's newest
    '/gallery/newphotocount'(req, p, u) {
        return { status: 1, gallery: counts(u, p.param, (g, newest) => albumPhotos(g).filter((x) => x.userId !== u.userId && x.photoId > newest).length) };
    },
    // entries "galleryId[,userId]": the photos of the album, or of the member
    '/gallery/allphotocount'(req, p, u) {
        return { status: 1, gallery: counts(u, p.param, (g, userId) => albumPhotos(g).filter((x) => !userId || x.userId === userId).length) };
    },
    '/gallery/followlist'(req, p, u) {
        return { status: 1, followlist: follows[u.userId] || [] };
    },
    '/gallery/follow'(req, p, u) {
        const id = Number(p.followuserid);
        follows[u.userId] = (follows[u.userId] || []).filter((x) => x !== id).concat(users[id] ? [id] : []);
        return { status: 1 };
    },
    '/gallery/unfollow'(req, p, u) {
        follows[u.userId] = (follows[u.userId] || []).filter((x) => x !== Number(p.followuserid));
        return { status: 1 };
    },
    '/notice'() {
        return { status: 1, message: '' };
    },
};

module.exports = {
    hosts: ['familyalbum.example'],
    async handle(req, res, body, url) {
        const q = Object.fromEntries(url.searchParams);
        if (url.pathname.startsWith('/photo/')) {
            const token = /^\/photo\/([0-9a-f]+)\.jpg/.exec(url.pathname);
            const photo = token && Object.values(photos).find((x) => x.token === token[1]);
            if (!photo) return status(res, 404);
            res.writeHead(200, { 'Content-Type': 'image/jpeg', 'Content-Length': blobs[photo.md5].length });
            res.end(blobs[photo.md5]);
            return true;
        }
        if (url.pathname === '/admin/user') {
            const p = form(req, body);
            const u = newUser(p);
            codes[p.code] = u.userId;
            const own = Object.values(galleries).find((g) => g.ownerId === u.userId);
            send(res, { status: 1, user: userJson(u), galleryId: own.galleryId, inviteCode: own.inviteCode });
            return true;
        }
        if (url.pathname === '/gallery/valid') {
            const code = req.headers['auth-code'];
            if (!code) {
                send(res, { status: -920001 });
                return true;
            }
            if (!codes[code]) codes[code] = newUser({}).userId;
            const sid = random(12);
            sessions[sid] = codes[code];
            send(res, { status: 1 }, { 'Set-Cookie': 'ALBUMSID=' + sid + '; Path=/' });
            return true;
        }
        const route = routes[url.pathname];
        if (!route) return false;
        const u = session(req);
        if (!u) return status(res, 403, 'error headers');
        const p = Object.assign(q, req.method === 'POST' ? form(req, body) : {});
        const result = route(req, p, u, res, body);
        if (typeof result === 'number') {
            status(res, result);
        } else {
            send(res, result);
        }
        return true;
    },
};
