/*
 * This test saves a Page together with its PageBody rows and looks it up by URL key in live and
 * preview mode. newPage builds a page holding a published body, an inactive draft and an active
 * draft. The test expects live mode (true) to find only published pages and preview mode (false)
 * to find pages either way. It also expects the page's published and draft accessors to pick the
 * published body and the active draft.
 */
package nz.net.dramevan.westore

import nz.net.dramevan.westore.domain.Page
import nz.net.dramevan.westore.domain.PageBody
import nz.net.dramevan.westore.domain.PageBodyStatus

import org.junit.jupiter.api.Test

import static org.junit.jupiter.api.Assertions.*

class PageTest extends ShopTest {

    // The URL key is unique, so each lookup matches only the page built here.
    static Page newPage(boolean published) {
        Page page = new Page(pageUrlKey: unique('about-'), published: published)
        // The body is stored as bytes and is read back with new String.
        page.pageBodies << new PageBody(page: page, title: 'Live', status: PageBodyStatus.PUBLISHED, body: 'Hello'.bytes)
        // This body is inactive. It still counts among the three stored bodies but must not be
        // picked as the draft.
        page.pageBodies << new PageBody(page: page, title: 'Old draft', active: false)
        // No status is given. The test later expects this body to be the draft.
        page.pageBodies << new PageBody(page: page, title: 'Draft')
        page
    }

    @Test
    void savesPageWithBodiesAndFindsItByUrlKeyAndMode() {
        Page live = pages.save(newPage(true))
        Page draft = pages.save(newPage(false))

        // The lookup returns a list, so [0] takes the single match.
        Page found = pages.findByPageUrlKeyAndMode(live.pageUrlKey, true)[0]
        assertEquals(3, found.pageBodies.size())
        assertEquals('Hello', new String(found.publishedPageBody.body))
        assertEquals('Draft', found.draftPageBody.title)

        // An unpublished page is absent in live mode.
        assertEquals([], pages.findByPageUrlKeyAndMode(draft.pageUrlKey, true))
        assertEquals([draft.id], pages.findByPageUrlKeyAndMode(draft.pageUrlKey, false)*.id)
        // A published page is still found in preview mode.
        assertEquals([live.id], pages.findByPageUrlKeyAndMode(live.pageUrlKey, false)*.id)
    }
}
