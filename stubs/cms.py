# Stand-in for the content server, which can't be had: serves cms.json on PORT (0: a free one, printed), URLs pointing
# at itself. POST /sections/ID/more with the ids shown gives the next page (no widgets at the end).
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = json.load(open(os.path.join(HERE, 'cms.json')))


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        self.do_POST()

    def do_POST(self):
        ids = json.loads(self.rfile.read(int(self.headers['Content-Length'] or 0)) or '[]')
        kind, name = (self.path.strip('/').split('/') + [''])[:2]
        body = None
        if kind == 'icon.png':
            body = open(os.path.join(HERE, 'icon.png'), 'rb').read()
        elif kind == 'config' and name in ('bottom', 'drawer'):
            body = {'menuType': name, 'menu': DATA['menu']}
        elif kind == 'sections' and name in DATA['sections']:
            posts = [post for post in DATA['sections'][name] if post['id'] not in ids][:2]
            body = {'id': name, 'loadMore': '{base}/sections/%s/more' % name, 'widgets': [{'items': posts}] if posts else []}
        if isinstance(body, dict):
            body = json.dumps(body).replace('{base}', 'http://%s:%d' % self.server.server_address).encode()
        self.send_response(200 if body else 404)
        self.end_headers()
        self.wfile.write(body or b'')


server = ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1])), Handler)
print(server.server_address[1], flush=True)
server.serve_forever()
