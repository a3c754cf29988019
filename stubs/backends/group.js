// The family app's group ("qun") server, replaced: one plain JSON-over-HTTP protocol that the
// family core (biz.AccountBiz, biz.QunBizManager, biz.BizManager, biz.MediaManager) speaks.
// Every call is POST /api/<action> with a JSON body and answers {code: 0, ...} or
// {code: n, error: "..."}; the caller's account goes in "session". Accounts are made by phone:
// the activation code that a real server would send by SMS is logged here. Groups, members,
// invites and join requests (as events), messages with audio/image uploads (POST /upload, GET
// /files/<name>), story/song lists and the remote-control relay (relay/send, relay/poll between
// two accounts) are kept in memory, fresh at each start; the codes are also logged to
// stubs/data/group/activation.log.
'use strict';
const fs = require('fs');
const path = require('path');

// the activation codes' log, which a person (or a test) reads in place of the SMS
const dataDir = path.join(__dirname, '..', 'data', 'group');

const db = { users: [], groups: [], messages: [], events: [], relay: [], files: {}, codes: {}, next: 10001 };
// the story and song lists by type: 0 songs, 1 stories, 2 other stories
const media = [['小星星', '两只老虎', '世上只有妈妈好'], ['小红帽', '龟兔赛跑', '狼来了'], ['三字经', '弟子规']];

function nextId() {
    return db.next++;
}

function userOf(session) {
    return db.users.find((u) => u.session === session) || null;
}

function publicUser(u) {
    return u && { id: u.id, mobile: u.mobile, name: u.name, nickname: u.nickname, headUrl: u.headUrl, cellName: u.cellName };
}

function groupOf(id) {
    return db.groups.find((g) => g.id === Number(id)) || null;
}

function publicGroup(g) {
    return { id: g.id, name: g.name, ownerId: g.ownerId, createTime: g.createTime, members: g.members.slice() };
}

function addEvent(qunId, type, senderId, recipientId, text) {
    const e = { id: nextId(), qunId, type, senderId, recipientId, text: text || '', time: Date.now(), state: 0 };
    db.events.push(e);
    return e;
}

const actions = {
    // activation by phone: a code is made and logged in place of the SMS
    'account/activate'(b) {
        if (!/^1[3-9]\d{9}$/.test(String(b.phone || ''))) {
            return { code: 3, error: 'bad phone number' };
        }
        const code = String(Math.floor(1000 + Math.random() * 9000));
        db.codes[b.phone] = code;
        const line = 'group: activation code for ' + b.phone + ': ' + code;
        console.log(line);
        fs.mkdirSync(dataDir, { recursive: true });
        fs.appendFileSync(path.join(dataDir, 'activation.log'), line + '\n');
        return { code: 0 };
    },
    'account/verify'(b) {
        if (!db.codes[b.phone] || db.codes[b.phone] !== String(b.code)) {
            return { code: 2, error: 'wrong activation code' };
        }
        delete db.codes[b.phone];
        let u = db.users.find((x) => x.mobile === b.phone);
        if (!u) {
            u = { id: nextId(), mobile: b.phone, name: b.phone, nickname: '', headUrl: '', cellName: '' };
            db.users.push(u);
        }
        u.session = 's' + u.id + '-' + Math.random().toString(36).slice(2);
        return { code: 0, session: u.session, user: publicUser(u) };
    },
    // name and password accounts (manual register and login)
    'account/register'(b) {
        if (!b.name || !b.password || db.users.find((x) => x.name === b.name)) {
            return { code: 4, error: 'name taken or empty' };
        }
        const u = { id: nextId(), mobile: '', name: b.name, password: b.password, nickname: '', headUrl: '', cellName: '' };
        db.users.push(u);
        u.session = 's' + u.id + '-' + Math.random().toString(36).slice(2);
        return { code: 0, session: u.session, user: publicUser(u) };
    },
    'account/login'(b) {
        const u = db.users.find((x) => (x.name === b.name || x.mobile === b.name) && x.password && x.password === b.password);
        if (!u) {
            return { code: 5, error: 'wrong name or password' };
        }
        u.session = 's' + u.id + '-' + Math.random().toString(36).slice(2);
        return { code: 0, session: u.session, user: publicUser(u) };
    },
    'user/update'(b, me) {
        for (const k of ['name', 'nickname', 'headUrl', 'cellName']) {
            if (typeof b[k] === 'string') {
                me[k] = b[k];
            }
        }
        return { code: 0, user: publicUser(me) };
    },
    'user/query'(b) {
        const ids = (b.ids || []).map(Number);
        const mobiles = b.mobiles || [];
        const users = db.users.filter((u) => ids.includes(u.id) || (u.mobile && mobiles.includes(u.mobile)));
        return { code: 0, users: users.map(publicUser) };
    },
    'qun/create'(b, me) {
        if (!b.name) {
            return { code: 6, error: 'empty group name' };
        }
        const g = { id: nextId(), name: b.name, ownerId: me.id, createTime: Date.now(), members: [me.id] };
        db.groups.push(g);
        return { code: 0, group: publicGroup(g) };
    },
    'qun/list'(b, me) {
        return { code: 0, groups: db.groups.filter((g) => g.members.includes(me.id)).map(publicGroup) };
    },
    'qun/get'(b, me) {
        const g = groupOf(b.qunId);
        return g ? { code: 0, group: publicGroup(g) } : { code: 7, error: 'no such group' };
    },
    'qun/update'(b, me) {
        const g = groupOf(b.qunId);
        if (!g || !g.members.includes(me.id)) {
            return { code: 7, error: 'no such group' };
        }
        if (b.name) {
            g.name = b.name;
        }
        return { code: 0, group: publicGroup(g) };
    },
    'qun/dismiss'(b, me) {
        const g = groupOf(b.qunId);
        if (!g || !g.members.includes(me.id)) {
            return { code: 7, error: 'no such group' };
        }
        if (g.ownerId === me.id) {
            db.groups.splice(db.groups.indexOf(g), 1);
        } else {
            g.members.splice(g.members.indexOf(me.id), 1);
        }
        return { code: 0 };
    },
    // a join request waits for a member's answer (event type "apply")
    'qun/apply'(b, me) {
        const g = groupOf(b.qunId);
        if (!g) {
            return { code: 7, error: 'no such group' };
        }
        if (g.members.includes(me.id)) {
            return { code: 8, error: 'already a member' };
        }
        if (b.cellName) {
            me.cellName = b.cellName;
        }
        return { code: 0, event: addEvent(g.id, 'apply', me.id, g.ownerId, b.cellName) };
    },
    // an invite waits for the invitee's answer (event type "invite")
    'qun/invite'(b, me) {
        const g = groupOf(b.qunId);
        if (!g || !g.members.includes(me.id)) {
            return { code: 7, error: 'no such group' };
        }
        const events = (b.userIds || []).map(Number).filter((id) => !g.members.includes(id))
            .map((id) => addEvent(g.id, 'invite', me.id, id, b.text));
        return { code: 0, events };
    },
    'event/answer'(b, me) {
        const e = db.events.find((x) => x.id === Number(b.eventId));
        const g = e && groupOf(e.qunId);
        if (!e || !g || e.state !== 0) {
            return { code: 9, error: 'no such request' };
        }
        const joiner = e.type === 'invite' ? e.recipientId : e.senderId;
        const allowed = e.type === 'invite' ? me.id === e.recipientId : g.members.includes(me.id);
        if (!allowed) {
            return { code: 9, error: 'no such request' };
        }
        e.state = b.accept ? 1 : 2;
        if (b.accept && !g.members.includes(joiner)) {
            g.members.push(joiner);
        }
        return { code: 0, event: e, group: publicGroup(g) };
    },
    'event/list'(b, me) {
        const mine = db.groups.filter((g) => g.members.includes(me.id)).map((g) => g.id);
        const events = db.events.filter((e) => e.id > Number(b.after || 0)
            && (e.recipientId === me.id || e.senderId === me.id || (e.type === 'apply' && mine.includes(e.qunId))));
        return { code: 0, events };
    },
    'msg/send'(b, me) {
        const g = groupOf(b.qunId);
        if (!g || !g.members.includes(me.id)) {
            return { code: 7, error: 'no such group' };
        }
        const m = { id: nextId(), qunId: g.id, senderId: me.id, type: b.type || 'text', text: b.text || '',
            url: b.url || '', duration: Number(b.duration || 0), time: Date.now() };
        db.messages.push(m);
        return { code: 0, message: m };
    },
    'msg/list'(b, me) {
        const g = groupOf(b.qunId);
        if (!g || !g.members.includes(me.id)) {
            return { code: 7, error: 'no such group' };
        }
        const after = Number(b.after || 0);
        const before = Number(b.before || Number.MAX_SAFE_INTEGER);
        const list = db.messages.filter((m) => m.qunId === g.id && m.id > after && m.id < before);
        return { code: 0, messages: list.slice(-Number(b.limit || 20)), more: list.length > Number(b.limit || 20) };
    },
    'media/list'(b) {
        const names = media[Number(b.type)] || [];
        return { code: 0, items: names.map((n, i) => ({ id: Number(b.type) * 100 + i + 1, name: n, url: 'https://qun.familychat.example/files/media' + (Number(b.type) * 100 + i + 1) + '.mp3' })) };
    },
    // remote control: requests and answers between two accounts, kept until polled
    'relay/send'(b, me) {
        const to = db.users.find((u) => u.id === Number(b.to));
        if (!to) {
            return { code: 10, error: 'no such user' };
        }
        const r = { id: nextId(), from: me.id, to: to.id, role: b.role || '', payload: b.payload };
        db.relay.push(r);
        return { code: 0, id: r.id };
    },
    // each end of a session polls for its role ("parent": the controlled phone, "child": the controlling one)
    'relay/poll'(b, me) {
        const mine = (r) => r.to === me.id && r.role === (b.role || '');
        const list = db.relay.filter(mine);
        db.relay = db.relay.filter((r) => !mine(r));
        return { code: 0, items: list };
    },
};

const open = ['account/activate', 'account/verify', 'account/register', 'account/login', 'media/list'];

function json(res, value) {
    const text = JSON.stringify(value);
    res.writeHead(200, { 'Content-Type': 'application/json; charset=utf-8', 'Content-Length': Buffer.byteLength(text) });
    res.end(text);
}

module.exports = {
    hosts: ['qun.familychat.example'],
    handle(req, res, body, url) {
        if (req.method === 'GET' && url.pathname.startsWith('/files/')) {
            const file = db.files[url.pathname.slice(7)];
            res.writeHead(file ? 200 : 404);
            res.end(file || '');
            return true;
        }
        if (req.method === 'POST' && url.pathname === '/upload') {
            if (!userOf(url.searchParams.get('session'))) {
                return json(res, { code: 1, error: 'not logged in' });
            }
            const name = nextId() + '.' + (url.searchParams.get('ext') || 'bin').replace(/[^a-z0-9]/gi, '');
            db.files[name] = body;
            return json(res, { code: 0, url: 'https://qun.familychat.example/files/' + name });
        }
        const action = actions[url.pathname.replace(/^\/api\//, '')];
        if (req.method !== 'POST' || !action) {
            return false;
        }
        let b;
        try {
            b = JSON.parse(body.toString('utf8') || '{}');
        } catch (e) {
            return json(res, { code: 11, error: 'bad json' });
        }
        const name = url.pathname.replace(/^\/api\//, '');
        const me = userOf(b.session);
        if (!me && !open.includes(name)) {
            return json(res, { code: 1, error: 'not logged in' });
        }
        return json(res, action(b, me));
    },
};
