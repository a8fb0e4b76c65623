# Stand-in for the app's HTTP backend: member messages (list by type and page, read, delete) and the promo poster images.
#
# Each member's messages live in member['messages'] as {msg_id, type, title, content, created, read}; type is one of
# notice / announcement / todo (MessageActivity's tabs). Other areas append with add_message(member, type, title, content).
# A new member gets a welcome message at sign-up (or, if made another way, when its messages are first listed).
# /message/no-read (backend_account.py) counts the unread ones.
import time

from backend import STATE, ROUTES, route, ok, fail, solid_png, colour_of, page_number, page_of

TYPES = ('notice', 'announcement', 'todo')

# Poster pictures of /material/images: groups (tag) of pages, each a picture the app lays the member's QR over.
POSTERS = [('推广海报', ['poster_1.png', 'poster_2.png', 'poster_3.png'])]
for _tag, _names in POSTERS:
    for _name in _names:
        STATE.files[_name] = ('image/png', solid_png(colour_of(_name), 180, 320))


def add_message(member, type, title, content):
    """Appends a message (unread) to the member's list; returns it."""
    with STATE.lock:
        msg = {'msg_id': str(STATE.next_id('message', 1001)), 'type': type, 'title': title, 'content': content,
               'created': str(int(time.time())), 'read': 0}
        member['messages'].append(msg)
        return msg


def welcome(member):
    with STATE.lock:
        if not member.get('welcomed'):
            member['welcomed'] = True
            add_message(member, 'notice', '欢迎加入', '欢迎注册成为会员，实名认证后即可分享您的推广链接赚取返佣。')


def find(member, msg_id):
    for msg in member['messages']:
        if msg['msg_id'] == msg_id:
            return msg
    return None


# Sign-up (backend_account.py) gives the new member its welcome message.
_signup = ROUTES['/passport/signup']['POST'][0]


@route('POST', '/passport/signup')
def passport_signup(req):
    answer = _signup(req)
    if answer.get('code') == '0':
        with STATE.lock:
            member = STATE.members.get(req.get('u').strip())
            if member:
                welcome(member)
    return answer


@route('GET', '/message/index', auth=True)
def message_index(req):
    kind = req.get('type', 'notice')
    if kind not in TYPES:
        return fail(40001, '消息类型错误')
    page = page_number(req.get('page'))
    with STATE.lock:
        welcome(req.member)
        mine = [m for m in req.member['messages'] if m['type'] == kind]
        mine.sort(key=lambda m: (int(m['created']), int(m['msg_id'])), reverse=True)
        items = [dict((k, m[k]) for k in ('msg_id', 'title', 'content', 'created', 'read'))
                 for m in page_of(mine, page)]
    return ok({'items': items, 'page': page, 'total': len(mine)})


@route('POST', '/message/post')
def message_post(req):
    # Set-up only (nothing in the app calls it), standing in for the operator's staff: posts a message of a type to the
    # member of `mobile`, or to every member when no mobile is given.
    kind = req.get('type')
    if kind not in TYPES:
        return fail(40001, '消息类型错误')
    mobile = req.get('mobile').strip()
    with STATE.lock:
        members = [STATE.members[mobile]] if mobile in STATE.members else [] if mobile else list(STATE.members.values())
    if not members:
        return fail(40004, '用户不存在')
    for member in members:
        add_message(member, kind, req.get('title'), req.get('content'))
    return ok({'count': len(members)})


@route('POST', '/message/read', auth=True)
def message_read(req):
    with STATE.lock:
        msg = find(req.member, req.get('msg_id'))
        if msg is None:
            return fail(40004, '消息不存在')
        msg['read'] = 1
    return ok()


@route('POST', '/message/delete', auth=True)
def message_delete(req):
    with STATE.lock:
        msg = find(req.member, req.get('msg_id'))
        if msg is None:
            return fail(40004, '消息不存在')
        req.member['messages'].remove(msg)
    return ok()


@route('GET', '/material/images', auth=True)
def material_images(req):
    return ok([{'tag': tag, 'items': [{'name': name, 'image': STATE.url('/files/' + name), 'disabled': False}
                                      for name in names]}
               for tag, names in POSTERS])
